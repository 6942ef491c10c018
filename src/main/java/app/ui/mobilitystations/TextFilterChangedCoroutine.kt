/*
 * Re-applies filtering with the view model's current values: the three getters are read first,
 * then applyFilters receives enabled types, text and sort together.
 */
package app.ui.mobilitystations

class TextFilterChangedCoroutine(private val viewModel: MobilityStationsListViewModel) {
    suspend operator fun invoke(){
        val type = viewModel.getEnabledTypes()
        val txt = viewModel.getTextFilter()
        val sort = viewModel.getSortOrder()
        viewModel.applyFilters(type, txt, sort)
    }
}
