package hu.torsalor.menetrend.ui.secondary.updates

import analytics.Analytics
import app.dropdown.PackageRow
import app.dropdown.UpdateViewModel
import oneshot.OneShot
import hu.torsalor.menetrend.helpers.transit.ContentManager

class DeletePackageAction(
    private val viewModel: UpdateViewModel,
) : (PackageRow) -> Unit {
    override fun invoke(menuItem: PackageRow) {
        Analytics.logUiInteraction("remove")
        // The main database row is only passed on when a candidate region exists
        if (menuItem.selectors.first().relativePath == "databases/main.db" && ContentManager.findCandidateRegion(menuItem.regionId) == null) {
            return
        }

        // Wrapped in OneShot so that the removal dialog handles each removal request once.
        viewModel.mutableResult.value = OneShot(menuItem)
    }
}
