package app.review

import android.os.SystemClock
import app.billing.BillingManager
import app.billing.ProLevel
import app.eligibility.ReviewEligibility
import app.error.ConsentManager
import app.review3.ReviewManagerWrapper
import timber.log.Timber
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.ui.main.MainActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

@Suppress("SameReturnValue")
suspend fun considerShowingReviewScreen(activity: MainActivity) {
    // To avoid requesting too many times...
    if (ReviewHelper.lastConsiderTime > SystemClock.elapsedRealtime() - 5_000) return
    // Set before the delay, so another call within five seconds returns early even while this one
    // is still waiting.
    ReviewHelper.lastConsiderTime = SystemClock.elapsedRealtime()

    // Wait a bit before requesting the prompt
    delay(2_000)

    // A null start time means no session is running, so nothing is shown.
    val startTime = ReviewHelper.sessionStartTime ?: return
    val sessionDuration = SystemClock.elapsedRealtime() - startTime

    // Allow showing the prompt only at least 30 seconds after the start of the session
    if (sessionDuration < 30_000) return

    if (!ReviewEligibility.check()) return

    if (!CompatibilityUtils.isGooglePlaySupportedByPlatform()) return

    // Outside Test Lab, require the ad-free tier or the consent check
    with(ConsentManager) {
        if (!CompatibilityUtils.isInFirebaseTestLab() &&
            !BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE) &&
            !isConsentFormNeeded(ignorePostponed = true)
        ) return
    }

    // Require at least half an hour of total usage since the last prompt
    val usageTimeSincePrompt = ReviewHelper.usageTimeSincePrompt
        ?: ReviewHelper.getPreferences().getLong(ReviewHelper.PREF_TOTAL_USAGE_TIME_SINCE_PROMPT, 0)
    // 1,800,000 ms is thirty minutes; stored usage plus the current session must reach it.
    if ((usageTimeSincePrompt + sessionDuration) < 1_800_000L) return

    // Guard against asking for review too many times

    val lastAskedForReview =
        ReviewHelper.getPreferences().getLong("last_asked_for_review", 0)
    // Read before the prompt; the record step below stores this value plus one.
    val promptCount = ReviewHelper.getPreferences().getInt("prompt_counter", 0)
    // Five more days for each earlier prompt, between five and thirty days
    val intervalSeconds = (promptCount * 432_000).coerceIn(432_000, 2_592_000)
    // Both sides are in epoch seconds, matching how the timestamp is stored below.
    if (lastAskedForReview > System.currentTimeMillis() / 1_000 - intervalSeconds) return

    with(ReviewManagerWrapper) {
        try {
            requestReview(activity)
        } catch (e: Exception) {
            // A cancelled request returns without logging and without recording a prompt.
            if (e !is CancellationException) // Ignore if the prompt request is cancelled
                Timber.e(
                    e,
                    "Failed to request review flow. " +
                        "Is Google Play installed?"
                )
            // Nothing is recorded on failure, so a later call can try again.
            return
        }
    }

    // Record the prompt and reset the usage counters
    @OptIn(DelicateCoroutinesApi::class)
    GlobalScope.launch {
        // Shares the mutex with stoppedUsingAppTask, so a finishing session cannot overwrite the
        // reset total.
        ReviewHelper.mutex.withLock {
            ReviewHelper.usageTimeSincePrompt = 0

            // If the session is still ongoing (isn't null)
            if (ReviewHelper.sessionStartTime != null) {
                // Restart the session timer after the prompt
                ReviewHelper.sessionStartTime = SystemClock.elapsedRealtime()
            }

            ReviewHelper.getPreferences().edit()
                .putInt("prompt_counter", promptCount + 1)
                .putLong(ReviewHelper.PREF_TOTAL_USAGE_TIME_SINCE_PROMPT, 0)
                .putLong("last_asked_for_review", System.currentTimeMillis() / 1_000)
                .apply()
        }
    }
}
