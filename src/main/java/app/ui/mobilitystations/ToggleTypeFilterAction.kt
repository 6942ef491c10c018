/*
 * Handles a tap on a type filter. It flips every filter of that type, dims the unselected filters
 * while any filter is selected, and saves the selected types. It then compares the enabled types
 * from before and after the flip. A pure narrowing is applied in the background to the current
 * results. Any other change clears the selection, collapses the results and reloads.
 */
package app.ui.mobilitystations

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ToggleTypeFilterAction(val viewModel: MainViewModel) : (filters.FilterOptionType) -> Unit {
    override fun invoke(type: filters.FilterOptionType) {
        val oldEnabled = viewModel.getEnabledTypes()

        for (filter in viewModel.getTypeFilters()) {
            if (filter.type == type) {
                filter.enabled = !filter.enabled
            }
        }

        val conflict = viewModel.getTypeFilters().any { it.isSelected }
        for (filter in viewModel.getTypeFilters()) {
            filter.isDimmed.value = conflict && !filter.isSelected
        }

        val currentEnabled = viewModel.getEnabledTypes()

        viewModel.savedState["state_type_filters"] = viewModel.getTypeFilters().mapNotNull {
            if (it.isSelected) it.type else null
        }

        if (oldEnabled != currentEnabled) {
            // For example, going from enabled {A, B} to {A} only narrows the set and re-filters,
            // while {A} to {A, B} needs data that was never loaded, so it reloads.
            if (oldEnabled.containsAll(currentEnabled)) {
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    viewModel.applyTypeFilters(currentEnabled)
                }
            } else {
                viewModel.resultsController.setActive(false)
                viewModel.resultsController.selection.value = null
                viewModel.resultsController.expanded.value = false
                viewModel.reload()
            }
        }
    }
}
