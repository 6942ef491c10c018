/*
 * Handles the show step once a consent form has loaded: the form is shown on the stored activity,
 * and its dismissal resumes the same continuation. A dismissal error is logged and resumes the
 * coroutine with a CodedException tagged "showConsentForm". A clean dismissal recomputes
 * ConsentManager's ad personalisation state and then resumes normally.
 */
package app.error

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadSuccessListener
import timber.log.Timber as Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class ConsentFormShower(private val activity: Activity, private val continuation: Continuation<Unit>) : OnConsentFormLoadSuccessListener {
    override fun onConsentFormLoadSuccess(consentForm: ConsentForm) {
        consentForm.show(activity, ConsentFormDismissListener(continuation))
    }

    class ConsentFormDismissListener(private val continuation: Continuation<Unit>) : ConsentForm.OnConsentFormDismissedListener {
        override fun onConsentFormDismissed(formError: FormError?) {
            if (formError != null) {
                val code = formError.errorCode
                val message = formError.message
                Logger.i(String.format("%s: %s", code, message))
                continuation.resumeWithException(CodedException("showConsentForm", code, message))
            } else {
                // Runs before resume so the state is already stored when the suspended caller
                // continues.
                ConsentManager.updateAdPersonalisationState()
                continuation.resume(Unit)
            }
        }
    }
}
