/*
 * Keeps the app's ad consent state in step with the UMP consent SDK and the IAB TCF values it
 * stores. The suspending entry points first request a consent info update, then load or show a
 * form through listener objects that resume a continuation. A clean finish calls
 * updateAdPersonalisationState, which maps the SDK consent status and the TCF purpose and vendor
 * strings to one of four state strings. The private setter stores that state and related dates in
 * user and device preferences, reports it to analytics and marks a sync as needed;
 * scheduleConsentSync then enqueues a network-bound WorkManager job.
 */
package app.error

import H4.GdprPreferences
import android.content.SharedPreferences
import android.os.Build
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.api.requests.ConsentRequest
import hu.torsalor.menetrend.helpers.consent.ConsentSyncWorker
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import androidx.appcompat.app.AppCompatActivity
import analytics.Analytics
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

object ConsentManager {
    private val consentInformation: ConsentInformation
    private val gdprPreferences: GdprPreferences
    /**
     * Set at init when a postpone date falls inside the postpone window. Cleared by
     * updateAdPersonalisationState once a non-deny state is stored.
     */
    @JvmField
    var consentPostponed = false
    /**
     * Filled lazily by isTosAccepted; null means not yet computed, so resetting it to null forces
     * the preference to be read again.
     */
    @JvmField
    var tosAcceptedCache: Boolean? = null
    /**
     * Holds the last state written by the private setter during this process; it starts null and
     * is not loaded from preferences here.
     */
    var adPersonalisationState: String? = null

    /**
     * Epoch milliseconds; ToS counts as accepted only when the stored acceptance time is at or
     * after this instant.
     */
    private const val TOS_ACCEPT_DATE = 1548360000000L
    /**
     * The leading 4L makes the whole product Long: 4 * 30 * 24 * 3600 * 1000 = 10,368,000,000,
     * which is above Int's 2,147,483,647 and would overflow in Int arithmetic.
     */
    private const val CONSENT_POSTPONE_TIME = 4L * 30 * 24 * 3600 * 1000 // 120 days in ms

    /**
     * An object's init runs on its first access. It calls App.getInstance(), so the application
     * instance must exist before any member here is used.
     */
    init {
        consentInformation = UserMessagingPlatform.getConsentInformation(App.getInstance())
        gdprPreferences = GdprPreferences(App.getInstance())

        // one-time reset of the stored UMP consent information
        if (App.getInstance().devicePrefs.getLong(0, "ump_consent_initialized_date") == 0L) {
            consentInformation.reset()
            // Any non-zero date makes later launches skip the reset, so the SDK's stored consent
            // is cleared once per device.
            App.getInstance().devicePrefs.putLong(System.currentTimeMillis(), "ump_consent_initialized_date")
        }

        // consent was postponed within the postpone time
        if (App.getInstance().userPrefs.getLong(0, "ump_consent_postponed_date") >= System.currentTimeMillis() - CONSENT_POSTPONE_TIME) {
            // A missing postpone date reads as 0, which is older than now minus 120 days, so the
            // flag stays false; a date from 30 days ago falls inside the window and sets it.
            consentPostponed = true
        }
    }

    // True while the consent is postponed (unless ignored), or when the consent form was finished
    // with at least non-personalised ads consent
    @JvmStatic
    fun isConsentFormNeeded(ignorePostponed: Boolean): Boolean {
        // When postponement is not ignored, a postponed consent returns true without reading any
        // stored consent.
        if (!ignorePostponed && consentPostponed) return true

        // True requires both a finished-form date above zero and non-personalised consent. Outside
        // GDPR, hasNonPersonalisedAdsConsent returns true, so the finished date alone decides.
        if (App.getInstance().devicePrefs.getLong(0, "ump_consent_finished_date") <= 0 || !hasNonPersonalisedAdsConsent()) return false

        return true
    }

    // checks if the permissions requests should be launched
    @JvmStatic
    fun ensurePermissionsRequested(): Boolean {
        // already requested
        if (App.getInstance().devicePrefs.getLong(0, "permissions_requested_date") > 0) return true

        // Marks the request date only once location and notifications are both granted; otherwise
        // false, so it is retried.
        if (!App.getInstance().hasLocationPermission() || !App.getInstance().hasNotificationPermission()) return false

        // Once this is written, later calls return true at the first check without looking at
        // permissions again.
        App.getInstance().devicePrefs.putLong(System.currentTimeMillis(), "permissions_requested_date")

        return true
    }

    fun buildConsentRequest(): ConsentRequest {
        // Both ids must already be stored: the !! throws NullPointerException when either key is
        // missing.
        val userId: String = App.getInstance().userPrefs.preferences.getString("user_id", null)!!
        val deviceId: String = App.getInstance().devicePrefs.preferences.getString("device_id", null)!!
        // The app id is the last dot-separated segment of the package name: "a.b.c" yields "c".
        // dropLastWhile drops trailing empty pieces, so "a.b." yields "b" rather than an empty id.
        val nameParts: List<String> = App.getInstance().packageName.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        val appId: String = nameParts.get(nameParts.size - 1)
        val isTest: Boolean = CompatibilityUtils.isInFirebaseTestLab()
        // Stored times are in milliseconds and are sent as whole seconds, so 5,999 ms becomes 5; a
        // missing date stays 0.
        val tosAcceptDate: Long = App.getInstance().userPrefs.getLong(0, "tos_accepted_date") / 1000
        val adsAcceptDate: Long = App.getInstance().userPrefs.getLong(0, "ads_accepted_date") / 1000
        val adsPersonalisationDate: Long = App.getInstance().userPrefs.getLong(0, "ads_personalisation_date") / 1000
        // Null when no state has been stored yet; it is sent as null.
        val adPersonalisationState: String? = App.getInstance().userPrefs.preferences.getString("ads_personalisation_state", null)
        val consent = ConsentRequest.ConsentData(tosAcceptDate, adsAcceptDate, adsPersonalisationDate, adPersonalisationState)

        // The same literal 12957 is written as ump_consent_finished_app_version when a form
        // finishes.
        return ConsentRequest(userId, deviceId, appId, 12957, "android", isTest, consent)
    }

    /**
     * Returns true outright unless the TCF value IABTCF_gdprApplies equals 1. Otherwise the result
     * is the AND of GdprPreferences.hasPurposeConsents for purpose 1 and hasLegitimateInterests
     * for purposes 2, 7, 9 and 10. Both checks are given whether vendor 755 appears in the vendor
     * consent and vendor legitimate-interest strings.
     */
    fun hasNonPersonalisedAdsConsent(): Boolean {
        if (gdprPreferences.preferences.getInt("IABTCF_gdprApplies", 0) == 1) {
            val preferences: SharedPreferences = gdprPreferences.preferences
            // A missing key reads as "", and ?: also turns a stored null into "", so the
            // GdprPreferences checks never receive null.
            val purposeConsents: String = preferences.getString("IABTCF_PurposeConsents", "") ?: ""
            val vendorConsents: String = preferences.getString("IABTCF_VendorConsents", "") ?: ""
            val vendorLiConsents: String = preferences.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
            val purposeLiConsents: String = preferences.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""
            val hasVendorConsent: Boolean = GdprPreferences.hasVendor(755, vendorConsents)
            val hasVendorLiConsent: Boolean = GdprPreferences.hasVendor(755, vendorLiConsents)
            var result: Boolean = GdprPreferences.hasPurposeConsents(purposeConsents, listOf(1), hasVendorConsent)
            // With &&, the legitimate-interest check is skipped once the purpose check has failed.
            result = result && GdprPreferences.hasLegitimateInterests(listOf(2, 7, 9, 10), purposeConsents, purposeLiConsents, hasVendorConsent, hasVendorLiConsent)
            return result
        }
        return true
    }

    /**
     * Differs from hasNonPersonalisedAdsConsent only in its purpose list, 1, 3 and 4 instead of 1
     * alone. Outside GDPR it also returns true.
     */
    fun hasPersonalisedAdsConsent(): Boolean {
        if (gdprPreferences.preferences.getInt("IABTCF_gdprApplies", 0) == 1) {
            val preferences: SharedPreferences = gdprPreferences.preferences
            val purposeConsents: String = preferences.getString("IABTCF_PurposeConsents", "") ?: ""
            val vendorConsents: String = preferences.getString("IABTCF_VendorConsents", "") ?: ""
            val vendorLiConsents: String = preferences.getString("IABTCF_VendorLegitimateInterests", "") ?: ""
            val purposeLiConsents: String = preferences.getString("IABTCF_PurposeLegitimateInterests", "") ?: ""
            val hasVendorConsent: Boolean = GdprPreferences.hasVendor(755, vendorConsents)
            val hasVendorLiConsent: Boolean = GdprPreferences.hasVendor(755, vendorLiConsents)
            var result: Boolean = GdprPreferences.hasPurposeConsents(purposeConsents, listOf(1, 3, 4), hasVendorConsent)
            result = result && GdprPreferences.hasLegitimateInterests(listOf(2, 7, 9, 10), purposeConsents, purposeLiConsents, hasVendorConsent, hasVendorLiConsent)
            return result
        }
        return true
    }

    /**
     * Maps the SDK consent status to a stored state. Status 1 gives the no-EU state; status 3
     * gives PA, NPA or DENY from the TCF checks; any other status changes nothing. Each non-deny
     * result also clears the postpone flag and its stored date and count.
     */
    fun updateAdPersonalisationState() {
        val consentStatus: Int = consentInformation.consentStatus
        when (consentStatus) {
            1 -> setAdPersonalisationState(ADS_PERSONALISATION_NOEU)
            3 -> {
                // verify the final result
                if (hasPersonalisedAdsConsent()) {
                    setAdPersonalisationState(ADS_PERSONALISATION_PA)
                } else if (hasNonPersonalisedAdsConsent()) {
                    setAdPersonalisationState(ADS_PERSONALISATION_NPA)
                } else {
                    setAdPersonalisationState(ADS_PERSONALISATION_DENY)
                    return  // to keep ump_consent_postponed_* values
                }
            }
            else -> return
        }
        // Reached only after a PA, NPA or no-EU state has been stored, so postponement ends once
        // consent is settled.
        consentPostponed = false
        App.getInstance().userPrefs.newEditor().remove("ump_consent_postponed_date").remove("ump_consent_postponed_count").apply()
    }

    @JvmStatic
    val isTosAccepted: Boolean
        get() {
            // The preference is read once per process unless the cache is reset. A missing date
            // reads as 0, which is below TOS_ACCEPT_DATE, so false is cached.
            if (tosAcceptedCache == null) {
                tosAcceptedCache = App.getInstance().userPrefs.getLong(0, "tos_accepted_date") >= TOS_ACCEPT_DATE
            }
            return tosAcceptedCache!!
        }

    suspend fun requestConsentInfoUpdate(activity: AppCompatActivity) {
        // Only status 0 triggers an update; any other status returns at once, and the caller then
        // works with the status already held by the SDK.
        if (consentInformation.consentStatus != 0) return
        val params = ConsentRequestParameters.Builder().build()
        // suspendCoroutine suspends until a callback resumes cont. A continuation may be resumed
        // only once; a second resume throws IllegalStateException.
        return suspendCoroutine { cont: Continuation<Unit> ->
            val failureListener = ConsentInfoUpdateFailureListener(cont)
            // Success resumes with Unit, failure resumes with a CodedException.
            consentInformation.requestConsentInfoUpdate(activity, params, { cont.resume(Unit) }, failureListener::onConsentInfoUpdateFailure)
        }
    }

    /**
     * Schedules consent sync in background when a sync is needed
     */
    @JvmStatic
    fun scheduleConsentSync() {
        // Does nothing until setAdPersonalisationState has set consent_sync_needed; this method
        // never clears that flag.
        if (!App.getInstance().userPrefs.getBoolean("consent_sync_needed", false)) return
        val triggers = LinkedHashSet<Nothing>()
        val networkType = androidx.work.NetworkType.CONNECTED
        val triggerSet = if (Build.VERSION.SDK_INT >= 24) triggers.toSet() else emptySet()
        // A connected network is the only requirement. The four false flags turn off the charging,
        // idle, battery-not-low and storage-not-low requirements, and the two -1 values are the
        // content-trigger delays.
        val constraints = androidx.work.Constraints(networkType, false, false, false, false, -1L, -1L, triggerSet)
        val builder = androidx.work.OneTimeWorkRequest.Builder(ConsentSyncWorker::class.java)
        builder.setConstraints(constraints)
        val request = builder.build()
        // Each call enqueues a separate one-time request with no unique name, so every call made
        // while the flag is set queues its own sync.
        androidx.work.WorkManager.getInstance(App.getInstance()).enqueue(request)
    }

    // Another JVM name: the property adPersonalisationState has a setter of this signature.
    @JvmName("applyAdPersonalisationState")
    private fun setAdPersonalisationState(adPersonalisationState: String) {
        // validity check
        val isCorrect: Boolean = adPersonalisationState == ADS_PERSONALISATION_PA
                || adPersonalisationState == ADS_PERSONALISATION_NPA
                || adPersonalisationState == ADS_PERSONALISATION_NOEU
                || adPersonalisationState == ADS_PERSONALISATION_DENY
        // Any string other than the four constants throws IllegalArgumentException before anything
        // is stored.
        require(isCorrect) { "Invalid adPersonalisationState: $adPersonalisationState" }
        this.adPersonalisationState = adPersonalisationState

        // The first non-deny state records the ads acceptance time; later calls keep that original
        // time because the stored date is no longer 0.
        if (adPersonalisationState != ADS_PERSONALISATION_DENY && App.getInstance().userPrefs.getLong(0, "ads_accepted_date") == 0L) {
            App.getInstance().userPrefs.putLong(System.currentTimeMillis(), "ads_accepted_date")
        }

        // store ads consent related dates
        App.getInstance().userPrefs.putLong(System.currentTimeMillis(), "ads_personalisation_date")
        // The personalisation date and state are written for every valid state, deny included;
        // buildConsentRequest later reads both.
        App.getInstance().userPrefs.putString("ads_personalisation_state", adPersonalisationState)

        // store finished consent form date
        if (adPersonalisationState != ADS_PERSONALISATION_DENY) {
            // A deny writes neither the finished date nor the version, so earlier values stay in
            // place and isConsentFormNeeded sees no change.
            App.getInstance().devicePrefs.putLong(System.currentTimeMillis(), "ump_consent_finished_date")
            App.getInstance().devicePrefs.putInt(12957, "ump_consent_finished_app_version")
        }
        // Set for every valid state, so the scheduleConsentSync call at the end sees a sync as
        // needed.
        App.getInstance().userPrefs.putBoolean("consent_sync_needed", true)

        // log personalisation info
        val personalInfo: String
        // Reported as "true" only when a finished-form date exists and personalised consent holds.
        // Outside GDPR the second check returns true, so the finished date decides.
        if (App.getInstance().devicePrefs.getLong(0, "ump_consent_finished_date") > 0 && hasPersonalisedAdsConsent()) {
            personalInfo = "true"
        } else {
            personalInfo = "false"
        }
        com.google.firebase.analytics.FirebaseAnalytics.getInstance(App.getInstance()).setUserProperty("allow_personalized_ads", personalInfo)
        // Analytics receives the raw state string, while Firebase gets only the true/false flag
        // above.
        Analytics.setPersonalisedAds(adPersonalisationState)
        scheduleConsentSync()
    }

    suspend fun showUmpConsentForm(activity: AppCompatActivity) {
        // Runs first so the status checked next has been refreshed when it was still 0.
        requestConsentInfoUpdate(activity)
        // Status 1 needs no form: the no-EU state is recorded directly and nothing is loaded.
        if (consentInformation.consentStatus == 1) {
            updateAdPersonalisationState()
            return
        }
        // On load success, ConsentFormShower shows the form and resumes on dismissal; on load
        // failure, the coroutine resumes with an exception. This call therefore returns only after
        // the form closes or an error occurs.
        return suspendCoroutine { cont: Continuation<Unit> ->
            UserMessagingPlatform.loadConsentForm(activity,
                    ConsentFormShower(activity, cont),
                    ConsentFormLoadFailureListener(cont)
            )
        }
    }

    /**
     * Shows the consent form only when the consent status requires it. The dismiss listener is
     * also called when no form is shown.
     */
    suspend fun showUmpConsentFormIfRequired(activity: AppCompatActivity) {
        requestConsentInfoUpdate(activity)
        return suspendCoroutine { cont: Continuation<Unit> ->
            val listener = LoadAndShowConsentFormListener(cont)
            // Reads the status through a new getConsentInformation call on the activity rather
            // than the instance held in consentInformation.
            val consentStatus: Int = UserMessagingPlatform.getConsentInformation(activity).consentStatus
            // For statuses 1 and 3 the SDK call is skipped and the dismiss path runs directly with
            // no error, which still updates the personalisation state and resumes.
            if (consentStatus != 1 && consentStatus != 3) {
                UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, listener)
            } else {
                listener.onConsentFormDismissed(null)
            }
        }
    }

    /**
     * These four are the only values accepted by setAdPersonalisationState; the chosen one is
     * stored under ads_personalisation_state and sent by buildConsentRequest.
     */
    const val ADS_PERSONALISATION_PA: String = "ump-pa"
    const val ADS_PERSONALISATION_NPA: String = "ump-npa"
    const val ADS_PERSONALISATION_NOEU: String = "ump-noeu"
    const val ADS_PERSONALISATION_DENY: String = "ump-deny"
}
