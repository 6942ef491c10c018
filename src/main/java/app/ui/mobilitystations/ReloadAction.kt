/*
 * A no-argument callback that asks the bound MainViewModel to reload its data.
 */
package app.ui.mobilitystations

class ReloadAction(val viewModel: MainViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.reload()
    }
}
