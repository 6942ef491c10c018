/*
 * Obtains fine and coarse location permission for a caller and reports the outcome through
 * ResultCallback. show() answers at once when the permission is already held; otherwise it finds
 * or adds a retained Impl fragment under a fixed tag, hands it the callback, and either requests
 * now or sets pendingRetry so that onResume requests later. Before each request Impl records
 * whether a rationale could be shown, and after a denial it compares that with the current
 * rationale state to decide whether to offer a dialog that leads to app settings. A grant is
 * delivered with wasRequested = true once the fragment is resumed.
 */
package app.permission

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import analytics.Analytics
import app.intents.SettingsFragment
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R

object LocationPermissionFlow {

    @JvmStatic
    fun showFor(fragment: Fragment, listener: ResultCallback) {
        // Uses the child fragment manager, so Impl is attached under the given fragment and shares
        // its lifecycle.
        show(fragment.childFragmentManager, listener)
    }

    fun show(fragmentManager: FragmentManager, listener: ResultCallback) {
        if (hasLocationPermission()) {
            listener.onResult(wasRequested = false)
            return
        }

        // Looking up by tag first means repeated calls reuse one Impl instead of adding another
        // fragment each time.
        val fragment = fragmentManager.findFragmentByTag(LOCATION_FLOW_FRAGMENT_TAG) as Impl?
            ?: Impl().also {
                fragmentManager.beginTransaction().add(it, LOCATION_FLOW_FRAGMENT_TAG).commit()
            }
        // Assigning replaces any earlier listener, so only the latest caller of show() is
        // notified.
        fragment.callback = listener
        // A fragment just added by a transaction commit is not resumed yet and cannot request
        // permissions; the request then waits for onResume.
        if (fragment.isResumed) {
            fragment.requestLocationPermission()
        } else {
            // retry in onResume
            fragment.pendingRetry = true
        }
    }

    fun hasLocationPermission(): Boolean = App.getInstance().hasLocationPermission()

    interface ResultCallback {
        fun onResult(wasRequested: Boolean)
    }

    class Impl : Fragment() {
        var callback: ResultCallback? = null
        /**
         * Set by show() when the fragment is not yet resumed, and cleared by
         * requestLocationPermission, so onResume requests at most once for each postponed show().
         */
        var pendingRetry = false

        // Whether a rationale could be shown right before the last permission request
        var neverAskUnchecked: Boolean? = null

        init {
            // Retaining the instance keeps callback and pendingRetry across configuration changes,
            // because neither of them is written to the Bundle.
            @Suppress("LeakingThis")
            setRetainInstance(true)
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Restores the value only if one was saved; otherwise it stays null, which the result
            // handler treats like false.
            if (savedInstanceState != null && savedInstanceState.containsKey(KEY_NEVER_ASK_AGAIN)) {
                neverAskUnchecked = savedInstanceState.getBoolean(KEY_NEVER_ASK_AGAIN)
            }
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE_REQUEST_LOCATION_PERMISSION) return
            // An empty result counts as cancelled, so neither the callback nor the dialog is
            // triggered.
            if (grantResults.isEmpty()) return  // cancelled

            Analytics.setLocationPermission()

            fun getResultForPermission(permission: String): Boolean? {
                val index = permissions.indexOf(permission)
                return if (index != -1) grantResults[index] == PackageManager.PERMISSION_GRANTED else null
            }
            // A permission that is absent from the result arrays counts as denied.
            val coarseGranted = getResultForPermission(Manifest.permission.ACCESS_COARSE_LOCATION) ?: false
            val fineGranted = getResultForPermission(Manifest.permission.ACCESS_FINE_LOCATION) ?: false

            if (coarseGranted && fineGranted) {
                handleLocationPermissionGranted()
            } else if (Build.VERSION.SDK_INT >= 23) {
                var anyVisible = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                if (!anyVisible) anyVisible = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                // Example: false before the request and no rationale now gives the settings
                // dialog, while true before and false now gives no dialog, because the user has
                // just denied from a visible system prompt.
                val showRationale = neverAskUnchecked != true && !anyVisible
                if (showRationale) {
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.location_permission_rationale_title)
                        .setMessage(R.string.location_permission_rationale_message)
                        .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                        .setPositiveButton(R.string.change_settings) { dialog, _ ->
                            dialog.dismiss()
                            SettingsFragment.openAppSettings(this@Impl)
                        }
                        .show()
                }
            } else {
                throw AssertionError("Location permission denied on Android 5.x or earlier")
            }
        }

        override fun onResume() {
            super.onResume()
            // Below API 23 permissions are granted at install time. Each resume while the
            // permission is held delivers the callback again.
            if (Build.VERSION.SDK_INT < 23 || hasLocationPermission()) {
                // do not need to recheck permissions, just process the callback
                handleLocationPermissionGranted()
            } else {
                // retry the request that show() postponed
                if (pendingRetry) requestLocationPermission()
            }
        }

        override fun onSaveInstanceState(outState: Bundle) {
            neverAskUnchecked?.also { outState.putBoolean(KEY_NEVER_ASK_AGAIN, it) }
        }

        fun handleLocationPermissionGranted() {
            if (!App.getInstance().hasLocationPermission()) {
                throw AssertionError("handleLocationPermissionGranted was called, but the permission is not granted")
            }

            // launchWhenResumed holds the callback back until the fragment is resumed, for example
            // when a result arrives before onResume.
            lifecycleScope.launchWhenResumed {
                callback?.onResult(wasRequested = true)
            }
        }

        fun requestLocationPermission() {
            pendingRetry = false
            if (Build.VERSION.SDK_INT >= 23 && !App.getInstance().hasLocationPermission()) {
                val hasAnyRationale = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
                        || shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION)
                // This snapshot is read by onRequestPermissionsResult after the request and is
                // written out by onSaveInstanceState.
                neverAskUnchecked = hasAnyRationale

                val permissions = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
                requestPermissions(permissions, REQUEST_CODE_REQUEST_LOCATION_PERMISSION)
            } else {
                // Already granted, or granted at install time before Android 6
                handleLocationPermissionGranted()
            }
        }
    }

}

private const val LOCATION_FLOW_FRAGMENT_TAG = "LOCATION_FLOW_FRAGMENT_TAG"
private const val REQUEST_CODE_REQUEST_LOCATION_PERMISSION = 837
private const val KEY_NEVER_ASK_AGAIN = "location_flow_never_ask_unchecked"
