package app.error

import android.app.Activity
import consent.m_2
import h6.ConsentForm
import h6.FormError
import h6.d_2
import ic.a_2 as Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Shows a loaded consent form on the given activity and resumes the coroutine once it is
 * dismissed.
 */
internal class ConsentFormShower(private val activity: Activity, private val continuation: Continuation<Unit>) : d_2 {
    override fun b(consentForm: ConsentForm) {
        (consentForm as m_2).a(activity, ConsentFormDismissListener(continuation))
    }

    class ConsentFormDismissListener(private val continuation: Continuation<Unit>) : ConsentForm.a_3 {
        /**
         * A null error means the form closed normally, so the personalisation state is refreshed
         * before resuming.
         */
        override fun a(formError: FormError?) {
            if (formError != null) {
                val code = formError.code
                val message = formError.message
                Logger.a.i(String.format("%s: %s", code, message))
                continuation.resumeWithException(CodedException("showConsentForm", code, message))
            } else {
                ConsentManager.updateAdPersonalisationState()
                continuation.resume(Unit)
            }
        }
    }
}
