package app.ui.actions

/**
 * Records a new filter text and reapplies it to the list.
 */
class FilterChangedHandler(private val viewModel: FavoritesViewModel) : (String) -> Unit {

    override fun invoke(filter: String) = with(viewModel) {
        filterQuery.value = filter
        // Saved so the filter is kept when state is restored.
        savedState.save(filter, "filter")
        applyFilter()
    }
}
