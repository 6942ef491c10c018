/*
 * Switches the view model's sort order between distance and alphabetical, saves the choice in the
 * saved state handle, then re-sorts on a background coroutine.
 */
package app.ui.mobilitystations

import androidx.lifecycle.viewModelScope
import filters.SortingOption
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ToggleSortAction(val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        // This when has no else branch, so adding a third SortingOption makes this line fail to
        // compile.
        val sort = when (viewModel.getSortOrder()) {
            SortingOption.Distance -> SortingOption.Alphabetical
            SortingOption.Alphabetical -> SortingOption.Distance
        }
        viewModel.sortOrder.value = sort
        viewModel.savedState["state_sort"] = viewModel.getSortOrder()

        viewModel.viewModelScope.launch(Dispatchers.Default) {
            viewModel.onSortOrderChange()
        }
    }
}
