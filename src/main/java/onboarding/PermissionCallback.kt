package onboarding

import app.permission.LocationPermissionFlow
import app.permission.NotificationPermissionFlow

/**
 * Brings the answers of the permission screen's two requests back into its view model: a card
 * shows as granted once its permission is on, and any permission granted here (not one that was
 * on already) turns the continue button's label, kept in the saved state like the view model
 * reads it back.
 */
class PermissionCallback(private val fragment: ComposeScreenFragment) :
    LocationPermissionFlow.ResultCallback, NotificationPermissionFlow.Listener {

    override fun onResult(wasRequested: Boolean) {
        val granted = LocationPermissionFlow.hasLocationPermission()
        fragment.viewModel.locationEnabled.value = granted
        // Only a grant that came from this request counts as new; a permission already on only
        // updates the card.
        if (granted && wasRequested) markNewlyGranted()
    }

    override fun onNotificationsEnabled() {
        fragment.viewModel.notificationsEnabled.value = true
        markNewlyGranted()
    }

    private fun markNewlyGranted() {
        fragment.viewModel.anythingNewlyGranted.value = true
        // Also kept in the saved state, under the key the view model reads back.
        fragment.viewModel.savedState["anything_newly_granted"] = true
    }
}
