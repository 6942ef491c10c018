package app.review3

import android.content.Intent
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import e6.e_2
import e6.f_2
import e6.i_2
import hu.torsalor.menetrend.ui.main.MainActivity
import q5.j_2
import q5.l_2

object ReviewManagerWrapper {

    private var reviewManager: f_2? = null

    suspend fun requestReview(activity: MainActivity) {
        // Created on the first call and kept in this object for later calls.
        val reviewManager = reviewManager ?: run {
            val applicationContext = activity.applicationContext
            // Falls back to the first context if its applicationContext is null.
            f_2(i_2(applicationContext.applicationContext ?: applicationContext)).also {
                reviewManager = it
            }
        }
        val reviewInfo = A1.f(reviewManager)
        // When reviewInfo.b() is true, no activity is started and l_2.e(null) supplies the result.
        val flow = if (reviewInfo.b()) {
            l_2.e(null)
        } else {
            val taskSource = j_2<Any?>()
            val intent: Intent = Intent(activity, PlayCoreDialogWrapperActivity::class.java).apply {
                putExtra("confirmation_intent", reviewInfo.a())
                putExtra("window_flags", activity.window.decorView.windowSystemUiVisibility)
                // taskSource goes to the receiver; its task, taskSource.a, is what gets passed to
                // A1.h.
                putExtra("result_receiver", e_2(reviewManager.b, taskSource))
            }
            activity.startActivity(intent)
            taskSource.a
        }
        A1.h(flow)
    }
}
