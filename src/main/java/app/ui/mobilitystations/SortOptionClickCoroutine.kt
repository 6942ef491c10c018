/*
 * Collects the current enabled types, text filter and sort order from the view model and re-runs
 * applyFilters with them, suspending until it finishes.
 */
package app.ui.mobilitystations

class SortOptionClickCoroutine(private val viewModel: MobilityStationsListViewModel) {
    suspend operator fun invoke(){
        val type = viewModel.getEnabledTypes()
        val txt = viewModel.getTextFilter()
        val sort = viewModel.getSortOrder()
        viewModel.applyFilters(type, txt, sort)
    }
}
