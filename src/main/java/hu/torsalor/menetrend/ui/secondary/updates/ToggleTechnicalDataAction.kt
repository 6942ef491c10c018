/*
 * Flips whether technical data is shown: logs the interaction, inverts the flag, writes the new
 * value to saved state, then rebuilds and sets the screen state.
 */
package hu.torsalor.menetrend.ui.secondary.updates

import analytics.Analytics
import app.dropdown.UpdateViewModel

class ToggleTechnicalDataAction(
    private val viewModel: UpdateViewModel,
) : () -> Unit {
    override fun invoke() {
        Analytics.logUiInteraction("show_technical_data")
        viewModel.showTechnicalData.value = !viewModel.showTechnicalData.value

        viewModel.savedState["show_technical_data"] = viewModel.showTechnicalData.value
        viewModel.setState(viewModel.buildState())
    }
}
