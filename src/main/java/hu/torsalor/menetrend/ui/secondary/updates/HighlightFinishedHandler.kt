/*
 * Ends a row highlight by clearing the view model's packageInfo; the passed row is never read.
 */
package hu.torsalor.menetrend.ui.secondary.updates

import app.dropdown.PackageRow
import app.dropdown.UpdateViewModel

class HighlightFinishedHandler(
    private val viewModel: UpdateViewModel,
) : (PackageRow) -> Unit {
    override fun invoke(menuItem: PackageRow) {
        viewModel.packageInfo = null
    }
}
