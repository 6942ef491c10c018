/*
 * Awaits a pending rewarded-ad load and shows it. On AdException it wraps the error in OneShot,
 * posts it to the view model's mutableAdError, and returns. Recoverable errors are posted but not
 * logged.
 */
package app.ui.anim

import android.app.Activity
import app.ads2.AdException
import app.ads2.AdConsentHandler
import timber.log.Timber as Logger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import oneshot.OneShot

class ShowAdCoroutine(
  val pendingAd: Deferred<AdConsentHandler>,
  val viewModel: RewardedAdsViewModel,
  val activity: Activity,
) {

  suspend operator fun invoke(scope: CoroutineScope) {
    val ad =
      try {
        pendingAd.await()
      } catch (e: AdException) {
        if (!e.isRecoverable) Logger.e(e, "Failed to load ad")
        viewModel.mutableAdError.value = OneShot(e)
        return
      }
    ad.showConsentForm(activity, AdFreeDateAction(viewModel, 0, activity) as () -> Unit)

    // Launched in scope, so invoke does not itself wait out the 1000 ms before isShowing is
    // cleared.
    scope.launch {
      delay(1000)
      viewModel.isShowing.value = false
    }
  }
}
