/*
 * Bridges the app's ad abstraction to the Google Mobile Ads SDK by inflating banner views, loading
 * rewarded ads and sizing banners from display metrics. Storing the callbacks through
 * setConsentListener starts SDK initialization. Every ad request first suspends in createAdRequest
 * until that one shared initialization job finishes. The callbacks must be set before
 * inflateAdView or loadRewardedAd, because both read them to map an ad unit key to an ID, and the
 * lateinit property throws if it is still unset.
 */
package app.ads.admob

import android.content.Context
import android.content.res.Configuration
import android.text.TextUtils
import android.view.ViewGroup
import app.adconfig.AdModuleCallbacks
import app.ads2.AdException
import app.ads2.AdListener
import app.ads2.AdManager
import app.ads2.AlertSize
import app.billing.BillingManager
import app.billing.ProLevel
import config.ConfigManager
import os.bundle.PayloadProvider
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.rewarded.RewardedAd
import hu.torsalor.menetrend.App
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlin.math.floor

object AdmobAdModule : AdManager {

    /**
     * Main.immediate runs the initialization job on the main thread without re-dispatching when
     * already there, and the SupervisorJob keeps a failed child from cancelling the scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob())
    /**
     * Guards initJob so that concurrent callers launch at most one initialization job.
     */
    private val lock = Any()

    /**
     * Optional extra keyword for every ad request; an empty string is ignored.
     */
    private var keyword: String? = null
    private var initJob: Job? = null
    /**
     * Set only at the end of initializeMobileAdsInternal, so later calls can skip the lock
     * entirely.
     */
    private var initialized = false
    private lateinit var callbacks: AdModuleCallbacks

    override fun setAdUnitId(keyword: String) {
        this.keyword = keyword
    }

    override fun setConsentListener(callbacks: AdModuleCallbacks) {
        this.callbacks = callbacks
        // Initialization starts as soon as the callbacks are stored, so the first ad request
        // usually finds it already under way.
        GlobalScope.launch(SupervisorJob() + Dispatchers.Main.immediate) { initializeMobileAds() }
    }

    override fun initialize() {
    }

    override fun inflateAdView(
        container: ViewGroup,
        adUnitKey: String,
        adSizeClass: AlertSize,
        listener: AdListener
    ): AdmobAdViewHolder? {
        // Returns null without inserting any view when the key has no ad unit ID.
        val id = callbacks.getAdUnitId(adUnitKey) ?: return null
        val adView = AdView(container.context)

        // Apply the app's custom locale to the application resources
        val app = App.getInstance()
        val configuration = app.resources.configuration
        if (PayloadProvider.defaultLocale != null) {
            val localizedConfiguration = Configuration(configuration)
            localizedConfiguration.locale = PayloadProvider.defaultLocale
            val resources = app.baseContext.resources
            resources.updateConfiguration(localizedConfiguration, resources.displayMetrics)
        }

        adView.setAdUnitId(id)
        adView.setAdSize(adSizeFor(container.context, adSizeClass))
        container.addView(adView)
        // The view is attached to the container before any request is made, and the forwarder
        // relays SDK events to the caller's listener.
        adView.setAdListener(AdCallbackForwarder(listener))

        val holder = AdmobAdViewHolder(adView)

        // Main.immediate runs this block at once until createAdRequest suspends on initialization.
        // The isDestroyed check skips loading when the holder was destroyed during that wait.
        GlobalScope.launch(SupervisorJob() + Dispatchers.Main.immediate) {
            val request = createAdRequest()
            if (!holder.isDestroyed) {
                adView.loadAd(request)
            }
        }
        return holder
    }

    override fun getAdHeight(context: Context, sizeClass: AlertSize): Int {
        return adSizeFor(context, sizeClass).getHeightInPixels(context)
    }

    override suspend fun loadRewardedAd(context: Context, adUnitKey: String): AdmobFullScreenAd {
        // Suspends until AdLoadCallback resumes with the loaded ad or with
        // AdmobRewardedAdLoadingException.
        val id = callbacks.getAdUnitId(adUnitKey) ?: throw AdException("Missing ad unit id")
        val request = createAdRequest()
        return suspendCoroutine { continuation ->
            RewardedAd.load(context, id, request, AdLoadCallback(continuation))
        }
    }

    /**
     * Widths and heights here are in dp, found by dividing pixels by density and rounding down.
     */
    private fun adSizeFor(context: Context, height: AlertSize): AdSize {
        return when (height) {
            AlertSize.NORMAL -> adaptiveBannerSize(context)
            AlertSize.COMPACT -> adaptiveBannerSize(context)
            // On a 411x820 dp screen the height exceeds 320, so the ad is 150 tall and 411-32=379
            // wide, which lies inside 300..400. An 800x300 dp screen gives 768 wide, inside
            // 320..1200, and 100 tall.
            AlertSize.LARGE -> {
                val displayMetrics = context.resources.displayMetrics
                var adWidth = floor((displayMetrics.widthPixels / displayMetrics.density).toDouble()).toInt()
                val adHeight: Int
                if (floor((displayMetrics.heightPixels / displayMetrics.density).toDouble()).toInt() > 320) {
                    adHeight = 150
                    adWidth -= 32
                    adWidth = adWidth.coerceIn(300, 400)
                } else {
                    adHeight = 100
                    adWidth -= 32
                    adWidth = adWidth.coerceIn(320, 1200)
                }
                AdSize(adWidth, adHeight.coerceIn(adHeight, 150))
            }
            // Same scheme with a 400 dp height threshold and a 250 dp tall ad, so a 411x820 dp
            // screen gives 379x250.
            AlertSize.ROTATE -> {
                val displayMetrics = context.resources.displayMetrics
                var adWidth = floor((displayMetrics.widthPixels / displayMetrics.density).toDouble()).toInt()
                val adHeight: Int
                if (floor((displayMetrics.heightPixels / displayMetrics.density).toDouble()).toInt() > 400) {
                    adHeight = 250
                    adWidth -= 32
                    adWidth = adWidth.coerceIn(300, 400)
                } else {
                    adHeight = 100
                    adWidth -= 32
                    adWidth = adWidth.coerceIn(320, 1200)
                }
                AdSize(adWidth, adHeight.coerceIn(adHeight, 250))
            }
        }
    }

    private fun adaptiveBannerSize(context: Context): AdSize {
        val displayMetrics = context.resources.displayMetrics
        val adWidth = floor((displayMetrics.widthPixels / displayMetrics.density).toDouble()).toInt()
        val adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth)
        val anchorAdSize = AdSize.SMART_BANNER
        // The fixed smart banner is chosen only when the screen is wider than 280 dp and that
        // banner would be taller in pixels than the adaptive size.
        return if (adWidth > 280 && anchorAdSize.getHeightInPixels(context) > adSize.getHeightInPixels(context)) {
            anchorAdSize
        } else {
            adSize
        }
    }

    private suspend fun initializeMobileAds() {
        // Skips when initialization is already done or when the pro level includes the ad-free
        // tier. In the ad-free case, requests are built without initializing the SDK.
        if (initialized) return
        if (BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE)) {
            return
        }
        // The block returns the shared job, so every caller joins that same job outside the lock
        // instead of holding the lock while suspended.
        synchronized(lock) {
            if (initJob == null) {
                initJob = scope.launch {
                    initializeMobileAdsInternal()
                }
            }
            initJob
        }?.join()
    }

    private suspend fun initializeMobileAdsInternal() {
        // The SDK is initialized only when an app ID is configured; the test device setup below
        // runs either way.
        if (!TextUtils.isEmpty(ConfigManager.getAppConfig().ads.admob.appId)) {
            val app = App.getInstance()
            withContext(Dispatchers.IO) {
                // Bridges the SDK's completion listener into a suspension. A synchronous exception
                // from initialize resumes the coroutine with that exception instead.
                suspendCoroutine<InitializationStatus> { continuation ->
                    try {
                        MobileAds.initialize(
                            app,
                            OnInitializationCompleteListener { continuation.resume(it) }
                        )
                    } catch (e: Exception) {
                        continuation.resumeWithException(e)
                    }
                }
            }
        }

        // These IDs are registered with the SDK as test devices, so requests from them receive
        // test ads.
        val deviceList = listOf(
            "B3EEABB8EE11C2BE770B684D95219ECB",
            "8B6C9EAB6AEEB508EFF699CE7F5DDBA1",
            "EEDC0823CAE980A6A3506338871C7909",
            "0F0A172795BF443659B2EF5771A7A80E"
        )
        val requestConfiguration = RequestConfiguration.Builder().setTestDeviceIds(deviceList).build()
        MobileAds.setRequestConfiguration(requestConfiguration)

        initialized = true
    }

    internal suspend fun createAdRequest(): AdRequest {
        // Waits for the shared initialization before building the request.
        initializeMobileAds()
        val builder = AdRequest.Builder()
        // The configured keyword, if non-empty, is added ahead of the three fixed keywords that
        // every request carries.
        keyword?.let {
            if (it.isNotEmpty()) {
                builder.addKeyword(it)
            }
        }
        builder.addKeyword("menetrend").addKeyword("public transport").addKeyword("commute")
        return builder.build()
    }
}
