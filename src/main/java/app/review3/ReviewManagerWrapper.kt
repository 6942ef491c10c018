/*
 * Asks Google Play for review info and then launches the in-app review flow over the given
 * activity, suspending until each task completes. The review manager is cached in the object after
 * it is first created.
 */
package app.review3

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import hu.torsalor.menetrend.ui.main.MainActivity
import kotlinx.coroutines.tasks.await

object ReviewManagerWrapper {

    private var reviewManager: ReviewManager? = null

    suspend fun requestReview(activity: MainActivity) {
        val reviewManager = reviewManager ?: run {
            val applicationContext = activity.applicationContext
            // Built from the application context rather than the activity so the cached manager
            // does not hold the activity.
            ReviewManagerFactory.create(applicationContext.applicationContext ?: applicationContext).also {
                reviewManager = it
            }
        }
        val reviewInfo = reviewManager.requestReviewFlow().await()
        val flow = reviewManager.launchReviewFlow(activity, reviewInfo)
        flow.await()
    }
}
