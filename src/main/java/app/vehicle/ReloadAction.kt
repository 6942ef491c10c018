/*
 * Retry handler that only asks the given view model to reload.
 */
package app.vehicle

internal class ReloadAction(
    private val viewModel: VehicleDetailsViewModel,
) : () -> Unit {

    override fun invoke() {
        viewModel.reload()
    }
}
