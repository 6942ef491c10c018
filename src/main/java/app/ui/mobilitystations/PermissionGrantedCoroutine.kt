/*
 * Reads the view model's enabled types, text filter and sort order, then passes all three back to
 * applyFilters, re-applying the current filter state.
 */
package app.ui.mobilitystations

class PermissionGrantedCoroutine(private val viewModel: MobilityStationsListViewModel) {
    suspend operator fun invoke(){
        val type = viewModel.getEnabledTypes()
        val txt = viewModel.getTextFilter()
        val sort = viewModel.getSortOrder()
        viewModel.applyFilters(type, txt, sort)
    }
}
