/*
 * Stores new filter text in the view model's filter value and saved state, then rebuilds and sets
 * the screen state.
 */
package hu.torsalor.menetrend.ui.secondary.updates

import app.dropdown.UpdateViewModel

class FilterChangedHandler(
    private val viewModel: UpdateViewModel,
) : (String) -> Unit {
    override fun invoke(filterText: String) {
        viewModel.filterText.value = filterText
        viewModel.savedState["filter"] = filterText
        viewModel.setState(viewModel.buildState())
    }
}
