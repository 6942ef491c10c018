/*
 * Wraps one FirebaseAnalytics instance that the logging methods and user-property setters write
 * to. First use of the object runs its initializer, which sets the ad-consent property and turns
 * on collection when terms are accepted. It then starts a background job that records device
 * properties: root status, blocked notifications, purchase level, ad personalisation, locale and
 * region. UI callbacks funnel into logUiInteraction, which, like logAdEvent, tags each event with
 * network type and realtime-data mode. The setters and logUiInteraction are synchronized on the
 * object, the same monitor the background job locks when writing the root flag.
 */
package analytics

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.core.app.NotificationManagerCompat
import app.billing.BillingManager
import app.error.ConsentManager
import app.net.NetworkMonitor
import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object Analytics {

    /**
     * FirebaseApp.getInstance() throws if the default Firebase app is not initialized yet, so
     * nothing may touch Analytics before Firebase starts up.
     */
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)

    init {
        if (ConsentManager.isConsentFormNeeded(false)) {
            // Personalised ads count only when a positive consent-finished date is stored and
            // consent was actually given; either missing gives "false".
            val personalisedAds = App.getInstance().devicePrefs.getLong(0L, "ump_consent_finished_date") > 0L
                && ConsentManager.hasPersonalisedAdsConsent()
            firebaseAnalytics.setUserProperty("allow_personalized_ads", if (personalisedAds) "true" else "false")
        }
        // Collection is switched on only here; when terms are not accepted it stays at Firebase's
        // configured default.
        if (ConsentManager.isTosAccepted) {
            firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        }
        // Runs on the IO dispatcher because it checks files and reads preferences, so these
        // properties land some time after the initializer returns.
        GlobalScope.launch(Dispatchers.IO) {
            setLocationPermission()
            // An emulator, a test-keys build or an "su" binary on the PATH counts as rooted
            var isRooted = Build.MANUFACTURER == "Genymotion"
                    || Build.TAGS?.contains("test-keys") ?: false
            // The PATH scan is skipped once the emulator or test-keys check has already marked the
            // device as rooted.
            if (!isRooted) {
                for (path in System.getenv("PATH")!!.split(":")) {
                    if (File(path, "su").exists()) {
                        isRooted = true
                        break
                    }
                }
            }
            // Locks the same monitor as the @Synchronized setters, so this write cannot interleave
            // with theirs.
            synchronized(Analytics) {
                firebaseAnalytics.setUserProperty("xd_device_rooted", if (isRooted) "yes" else "no")
            }
            val notificationsBlocked = !NotificationManagerCompat.from(App.getInstance()).areNotificationsEnabled()
            setNotificationsBlocked(notificationsBlocked)
            setPurchaseState(BillingManager.currentProLevel.key)
            if (ConsentManager.adPersonalisationState == null) {
                // Fills ConsentManager's cached state from user preferences only when it is still
                // null; it may stay null, and the property is then set to null.
                ConsentManager.adPersonalisationState = App.getInstance().userPrefs.preferences.getString("ads_personalisation_state", null)
            }
            setPersonalisedAds(ConsentManager.adPersonalisationState)
            setAppLocale(App.getInstance().getString(R.string.app_lang))
            setRegionId(App.getInstance().getCurrentRegionId())
        }
    }

    @JvmStatic
    fun Context.getResourceNameOrDefault(default: String, resId: Int): String {
        return try {
            resources.getResourceEntryName(resId)
        } catch (_: Resources.NotFoundException) {
            "${default}_unk_$resId"
        }
    }

    @JvmStatic
    fun logAdEvent(type: String) {
        firebaseAnalytics.logEvent("legacy_ad_event", Bundle().apply {
            putString("xe_network_state", NetworkMonitor.getConnectionType())
            // A missing "show_realtime_data" preference reads as true, so the event reports
            // "online".
            putString("xe_offline_mode", if (App.getInstance().prefs.getBoolean("show_realtime_data", true)) "online" else "offline")
            putString("ad_event_type", type)
        })
    }

    @JvmStatic
    fun logAppWidgetEvent(eventType: String?) {
        firebaseAnalytics.logEvent("legacy_app_widget_event", Bundle().apply {
            putString("app_widget_event_type", eventType)
        })
    }

    @JvmStatic
    fun logPurchaseEvent(eventType: String?, sku: String?) {
        firebaseAnalytics.logEvent("legacy_purchase_event", Bundle().apply {
            putString("purchase_event_type", eventType)
            putString("purchase_sku", sku)
        })
    }

    @JvmStatic
    fun logPushNotificationEvent(eventType: String?, eventTarget: String?) {
        firebaseAnalytics.logEvent("legacy_push_notification_event", Bundle().apply {
            putString("push_notification_event_type", eventType)
            putString("push_notification_event_target", eventTarget)
        })
    }

    @JvmStatic
    fun setCurrentScreen(activity: Activity, screen: String, variant: String?) {
        // Example: screen "map" with variant "bus" gives "v1/map/bus"; with a null variant it
        // gives "v1/map".
        var screenName = "v1/$screen"
        if (variant != null) {
            screenName += "/$variant"
        }
        firebaseAnalytics.setCurrentScreen(activity, screenName, null)
    }

    /**
     * Logs a named event with no parameters; the screens' Java click actions call this for
     * each tracked button.
     */
    fun logEvent(name: String) {
        firebaseAnalytics.logEvent(name, null)
    }

    fun onViewClick(view: View) {
        // The view's id becomes its resource entry name, falling back to "button_unk_<id>".
        logUiInteraction("button_click", view.context.getResourceNameOrDefault("button", view.id))
    }

    fun onButtonClick(type: String) {
        logUiInteraction("button_click", type)
    }

    fun onDialogClick(type: String) {
        logUiInteraction("dialog_click", type)
    }

    fun onInfoWindowClick(item: String?) {
        logUiInteraction("infowindow_click", item)
    }

    fun onListItemClick(itemType: String) {
        logUiInteraction("list_item_click", itemType)
    }

    fun onListItemLongClick(item: String?) {
        logUiInteraction("list_item_longclick", item)
    }

    fun onMenuItemClick(context: Context, item: MenuItem) {
        val id = context.getResourceNameOrDefault("menu", item.itemId)
        // Clicks on these three menu ids are never logged.
        if (id != "menu_map_settings" && id != "home" && id != "menu_more_options") {
            // A checkable item that is currently checked reports "off", an unchecked one reports
            // "on"; a non-checkable item sends no extra.
            logUiInteraction("menu_item_click", id, if (item.isCheckable) (if (item.isChecked) "off" else "on") else null)
        }
    }

    fun onRefresh() {
        logUiInteraction("refresh")
    }

    @Synchronized
    fun logUiInteraction(eventType: String?, eventTarget: String? = null, eventExtra: String? = null) {
        firebaseAnalytics.logEvent("legacy_ui_interaction", Bundle().apply {
            putString("xe_network_state", NetworkMonitor.getConnectionType())
            putString("xe_offline_mode", if (App.getInstance().prefs.getBoolean("show_realtime_data", true)) "online" else "offline")
            putString("ui_interaction_type", eventType)
            if (eventTarget != null) {
                putString("ui_interaction_target", eventTarget)
            }
            if (eventExtra != null) {
                putString("ui_interaction_extra", eventExtra)
            }
        })
    }

    fun onUndo(item: String?) {
        logUiInteraction("undo")
    }

    @Synchronized
    fun setAppLocale(locale: String?) {
        firebaseAnalytics.setUserProperty("xd_app_locale", locale)
    }

    @Synchronized
    fun setLocationPermission() {
        // Reads the permission at call time, so it must be called again after the permission
        // changes to keep the property current.
        firebaseAnalytics.setUserProperty("xd_location_permission", if (App.getInstance().hasLocationPermission()) "yes" else "no")
    }

    @Synchronized
    fun setNotificationsBlocked(notificationsBlocked: Boolean) {
        firebaseAnalytics.setUserProperty("xd_notifications_blocked", if (notificationsBlocked) "yes" else "no")
    }

    @Synchronized
    fun setPersonalisedAds(value: String?) {
        firebaseAnalytics.setUserProperty("xu_personalised_ads", value)
    }

    @Synchronized
    fun setPurchaseState(value: String?) {
        firebaseAnalytics.setUserProperty("xu_purchase_state", value)
    }

    @Synchronized
    fun setRegionId(regionId: String) {
        firebaseAnalytics.setUserProperty("xd_region_id", regionId)
    }
}
