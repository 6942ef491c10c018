package hu.torsalor.menetrend.ui.secondary.updates

import analytics.Analytics

class ToggleTechnicalDataAction(
    private val viewModel: UpdateViewModel,
) : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("show_technical_data")
        viewModel.showTechnicalData.value = !viewModel.showTechnicalData.value

        // Persist the new value so the toggle survives process recreation; the state is rebuilt
        // afterward so the list reflects it.
        viewModel.savedState.put(viewModel.showTechnicalData.value, "show_technical_data")
        viewModel.setState(viewModel.buildState())
    }
}
