/*
 * Applies a typed region filter by storing it in the view model's state and saved state, then
 * refiltering the regions.
 */
package app.ui.actions

class FilterChangedHandler(private val viewModel: RegionListViewModel) : (String) -> Unit {

    override fun invoke(filter: String) = with(viewModel) {
        filterState.value = filter
        savedStateHandle["filter"] = filter
        filterRegions()
    }
}
