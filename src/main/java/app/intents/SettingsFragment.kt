package app.intents

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment

/**
 * The way to the system settings of this app, for a permission the user has denied for good: only
 * there can it be granted again.
 */
object SettingsFragment {

    fun openAppSettings(fragment: Fragment) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The package URI opens this app's own details page rather than the list of all apps.
        intent.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
        fragment.startActivity(intent)
    }
}
