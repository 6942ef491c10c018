/*
 * Asks for notification permission on behalf of an activity or fragment held as parent, and tells
 * the Listener when notifications, and optionally one channel, are enabled. requestEnable() checks
 * the current state, then either notifies at once, shows a reminder dialog or opens system
 * settings, or on API 33+ launches the POST_NOTIFICATIONS request. Before launching, it stores the
 * channel, the showSettings choice and a rationale snapshot in fields that
 * handleRequestPermissionResult() reads when the launcher returns. Because the launcher is
 * registered in the constructor, an instance must be created before its parent is started.
 */
package app.permission

import android.Manifest
import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.launch

class NotificationPermissionFlow(
    val parent: Any,
    val listener: Listener?
) {

    /**
     * The activity also serves as listener only if it implements Listener; otherwise enabling is
     * not reported.
     */
    constructor(activity: AppCompatActivity) : this(activity, activity as? Listener)

    interface Listener {
        fun onNotificationsEnabled()
    }

    @JvmField
    var pendingChannelId: String? = null
    @JvmField
    var requestSent = false
    @JvmField
    var showSettings = false

    // Whether a rationale could be shown right before the permission request
    var rationaleResult: Boolean? = null

    @JvmField
    val permissionLauncher = when (parent) {
        is ComponentActivity -> parent.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            handleRequestPermissionResult()
        }
        is Fragment -> parent.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            handleRequestPermissionResult()
        }
        else -> throw AssertionError("Unsupported parent class: ${parent.javaClass.simpleName}")
    }

    companion object {
        @JvmStatic
        fun areNotificationsEnabled(channelId: String?): Boolean {
            val notificationManager = NotificationManagerCompat.from(App.getInstance())
            // The app-wide switch is checked first, and a channel can only turn a true result into
            // false.
            if (!notificationManager.areNotificationsEnabled()) return false
            if (channelId != null) {
                // Before API 26 there are no channels, so only the app-wide switch counts; an
                // unknown channel id yields null and counts as enabled.
                val channelSettings = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    notificationManager.getNotificationChannelCompat(channelId)
                } else {
                    null
                }
                if (channelSettings != null) {
                    if (channelSettings.importance == NotificationManagerCompat.IMPORTANCE_NONE) return false
                }
            }
            return true
        }
    }

    fun requestEnable(channelId: String?, showSettings: Boolean) {
        when {
            areNotificationsEnabled(channelId) -> listener?.onNotificationsEnabled()
            // Below API 33 there is no runtime permission, and if the permission is already
            // granted only the channel is off, so settings are the only remaining route.
            Build.VERSION.SDK_INT < 33 || areNotificationsEnabled(null) -> {
                if (!showSettings) {
                    showSettingsDialog()
                } else {
                    openNotificationSettings()
                }
            }
            else -> {
                pendingChannelId = channelId
                requestSent = false
                this.showSettings = showSettings
                rationaleResult = shouldShowPermissionRationale()
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }

    fun handleRequestPermissionResult() {
        val channelId = pendingChannelId
        (parent as LifecycleOwner).lifecycleScope.launch {
            when {
                areNotificationsEnabled(channelId) -> listener?.onNotificationsEnabled()
                // Example: rationaleResult false and still no rationale after a denial means no
                // dialog was shown, so settings are offered; if rationaleResult was true, nothing
                // further happens.
                !requestSent && (Build.VERSION.SDK_INT < 33 || rationaleResult != true && !shouldShowPermissionRationale()) -> {
                    if (!showSettings) {
                        showSettingsDialog()
                    } else {
                        openNotificationSettings()
                    }
                }
            }
        }
    }

    /**
     * An activity parent is its own context, while a fragment parent must be attached for
     * requireContext to succeed.
     */
    val context: Context get() = when (val parent = parent) {
        is Context -> parent
        is Fragment -> parent.requireContext()
        else -> throw AssertionError("Unsupported parent class: ${parent.javaClass.simpleName}")
    }

    fun launchIntent(intent: Intent) {
        when (val parent = parent) {
            is Activity -> parent.startActivity(intent)
            is Fragment -> parent.startActivity(intent)
            else -> throw AssertionError("Unsupported parent class: ${parent.javaClass.simpleName}")
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    fun shouldShowPermissionRationale(): Boolean = when (val parent = parent) {
        is Activity -> ActivityCompat.shouldShowRequestPermissionRationale(parent, Manifest.permission.POST_NOTIFICATIONS)
        is Fragment -> parent.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)
        else -> throw AssertionError("Unsupported parent class: ${parent.javaClass.simpleName}")
    }

    fun showSettingsDialog() {
        AlertDialog.Builder(context)
            .setTitle(R.string.notification_settings_reminder_title)
            .setMessage(R.string.notification_settings_reminder_message)
            .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(R.string.change_settings) { dialog, _ ->
                dialog.dismiss()
                openNotificationSettings()
            }
            .show()
    }

    fun openNotificationSettings() {
        // API 26+ opens the app's notification page, and older versions fall back to the app
        // details page.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            launchIntent(intent)
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.setData(Uri.fromParts("package", context.packageName, null))
            launchIntent(intent)
        }
    }
}
