/*
 * Suspend callback that reapplies the captured selected filters through the view model while
 * keeping its current sorting.
 */
package app.ui.mobilitystations

import kotlinx.coroutines.CoroutineScope

import java.util.LinkedHashSet

class FilterOptionClickLambda(private val viewModel: MainViewModel, private val selectedFilters: LinkedHashSet<FilterOption>) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Sort key and order are read per invocation.
        viewModel.applyFiltersAndSort(
            filterOptions = selectedFilters,
            sortOption = viewModel.sortKey,
            sortType = viewModel.sortOrder
        )
    }
}
