/*
 * Clears the filter: empties both the live filter text and its saved copy, then rebuilds the
 * screen state.
 */
package hu.torsalor.menetrend.ui.secondary.updates

import app.dropdown.UpdateViewModel

class FilterClearedAction(
    private val viewModel: UpdateViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.filterText.value = ""
        viewModel.savedState["filter"] = ""
        viewModel.setState(viewModel.buildState())
    }
}
