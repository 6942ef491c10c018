/*
 * Answers questions about which features the device supports (billing, push, maps, ads) from a few
 * cached checks. Most answers derive from two probes: whether Google Play services is available or
 * user-resolvable, and whether the OS reports itself as qnx. A device counts as recent non-GMS
 * when it runs API 23 or later without compatible Play services. Billing, FCM and Google Maps are
 * refused on such devices and on qnx, while shouldUseAlternativeMap is the exact negation of that
 * test.
 */
package hu.torsalor.menetrend.helpers.platform

import android.os.Build
import android.provider.Settings
import androidx.annotation.Keep
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.GoogleApiAvailabilityLight
import hu.torsalor.menetrend.App
import java.util.Locale

@Keep
object CompatibilityUtils {
    /**
     * Lazy, so the Play services query runs once, on first access, and App.getInstance() must be
     * ready by then.
     */
    private val gmsCompatible by lazy { queryGmsCompatibility() }

    private fun queryGmsCompatibility(): Boolean {
        val comp = GoogleApiAvailability.getInstance()
        val code = comp.isGooglePlayServicesAvailable(App.getInstance(), GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE)
        // Compatible when available, or when the error (other than code 9) can be resolved by the user
        return code == 0 || (code != 9 && comp.isUserResolvableError(code))
    }

    /**
     * Read once from the system settings; only the exact string true counts as running in Test
     * Lab.
     */
    private val firebaseTestLab by lazy { isRunningInTestLab() }

    private fun isRunningInTestLab(): Boolean {
        val value = Settings.System.getString(App.getInstance().getContentResolver(), "firebase.test.lab")
        return "true" == value
    }

    fun isInFirebaseTestLab(): Boolean {
        return firebaseTestLab
    }

    @Keep
    @JvmStatic
    fun isAdsSupportedByPlatform(): Boolean {
        return true
    }

    @Keep
    @JvmStatic
    fun isBillingSupportedByPlatform(): Boolean {
        return !isBlackberryDevice() && !isRecentNonGmsDevice()
    }

    @Keep
    @JvmStatic
    private fun isBlackberryDevice(): Boolean {
        return "qnx" == System.getProperty("os.name")
    }

    @Keep
    @JvmStatic
    fun isFCMSupportedByPlatform(): Boolean {
        return !isBlackberryDevice() && !isRecentNonGmsDevice()
    }

    @Keep
    @JvmStatic
    private fun isGMSCompatibleDevice(): Boolean {
        return gmsCompatible
    }

    @Keep
    @JvmStatic
    fun isGoogleMapsSupportedByPlatform(): Boolean {
        return !isBlackberryDevice() && !isRecentNonGmsDevice()
    }

    @Keep
    @JvmStatic
    fun isGooglePlaySupportedByPlatform(): Boolean {
        return isGMSCompatibleDevice()
    }

    @Keep
    @JvmStatic
    fun isMapsSupportedByPlatform(): Boolean {
        return true
    }

    @Keep
    @JvmStatic
    private fun isRecentNonGmsDevice(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isGMSCompatibleDevice()
    }

    @Keep
    @JvmStatic
    fun shouldShowAdsOnPlatform(): Boolean {
        // The manufacturer strings are compared exactly and case-sensitively.
        return (Build.MANUFACTURER != "Genymotion") && (Build.MANUFACTURER != "chromium")
    }

    @Keep
    @JvmStatic
    fun shouldUseAlternativeMap(): Boolean {
        return isBlackberryDevice() || isRecentNonGmsDevice()
    }

    @Keep
    @JvmStatic
    fun shouldUseHuaweiAds(): Boolean {
        // The manufacturer is lowercased with the default locale before comparing, so HUAWEI and
        // Huawei both match.
        return Build.MANUFACTURER.lowercase(Locale.getDefault()) == "huawei" && isRecentNonGmsDevice()
    }
}
