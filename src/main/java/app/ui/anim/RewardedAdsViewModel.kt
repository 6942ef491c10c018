/*
 * Holds the rewarded-ads screen state as Compose state and LiveData, and starts rewarded-ad loads.
 * It keeps the number of ads needed in step with BillingManager's ad-free end time. updateAdCount
 * runs once at construction, then again each time adFreeVersionEndFlow emits, just after
 * expiryTime is set. prepareNextAd stores a Deferred in loadJob for ShowAdCoroutine to await. That
 * coroutine writes failures to mutableAdError, which is exposed read-only as adError.
 */
package app.ui.anim

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ads2.AdException
import app.ads2.AdConsentHandler
import app.ads3.AdManager
import app.billing.BillingManager
import timber.log.Timber as Logger
import app.net.NetworkMonitor
import kotlin.math.roundToInt
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import oneshot.OneShot

class RewardedAdsViewModel : ViewModel() {
  var loadJob: Deferred<AdConsentHandler>? = null

  val extraSettings = NetworkMonitor.connectedState

  val isLoading = mutableStateOf(false)
  val isShowing = mutableStateOf(false)
  @JvmField
  val adsLeft = mutableStateOf(8)
  val expiryTime = mutableStateOf<Long?>(null)
  val mutableAdError = MutableLiveData<OneShot<AdException>>()

  val adError: LiveData<OneShot<AdException>> = mutableAdError

  init {
    updateAdCount()
    viewModelScope.launch {
      BillingManager.adFreeVersionEndFlow.collect {
        expiryTime.value = it
        updateAdCount()
      }
    }
  }

  /**
   * Each call replaces loadJob with a new load. A non-recoverable AdException is logged, and every
   * AdException is rethrown so the code awaiting the Deferred receives it.
   */
  fun prepareNextAd(context: Context) {
    loadJob = viewModelScope.async(Dispatchers.Main) {
      try {
        AdManager.adManager.loadRewardedAd(context, "rewarded_ad")
      } catch (e: AdException) {
        if (!e.isRecoverable) Logger.i(e.toString())
        throw e
      }
    }
  }

  /**
   * Reads BillingManager.adFreeVersionEnd directly. A missing or past end time counts as 0 ms and
   * needs all 8 ads. For example, 4 days left (345,600,000 ms) is above 259,200,000, giving 8/2.0
   * = 4 ads. 6 days left gives 8/4.0 = 2 ads.
   */
  fun updateAdCount() {
    val expiryMillis = BillingManager.adFreeVersionEnd
    val timeLeftMillis =
      when (expiryMillis) {
        null -> 0L
        else -> (expiryMillis - System.currentTimeMillis()).coerceAtLeast(0L)
      }
    val maxAds = 8
    // The more time is left, the fewer ads are needed
    adsLeft.value =
      when {
        // more than five days
        timeLeftMillis > 432_000_000L -> (maxAds / 4.0).roundToInt().coerceAtLeast(1)
        // more than three days
        timeLeftMillis > 259_200_000L -> (maxAds / 2.0).roundToInt().coerceAtLeast(1)
        else -> maxAds
      }
  }
}
