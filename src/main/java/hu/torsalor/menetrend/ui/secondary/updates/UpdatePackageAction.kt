/*
 * Logs a "download" interaction, then passes the row's selectors to ContentManager, which handles
 * both new installs and updates.
 */
package hu.torsalor.menetrend.ui.secondary.updates

import analytics.Analytics
import app.dropdown.PackageRow
import app.dropdown.UpdateViewModel
import hu.torsalor.menetrend.helpers.transit.ContentManager

class UpdatePackageAction(
    private val viewModel: UpdateViewModel,
) : (PackageRow) -> Unit {
    override fun invoke(menuItem: PackageRow) {
        Analytics.logUiInteraction("download")
        ContentManager.installOrUpdatePackages(menuItem.selectors)
    }
}
