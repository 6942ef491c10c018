package app.error

import h6.ConsentForm
import h6.FormError
import ic.a_2 as Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Resumes the caller after the form is loaded and shown, or skipped; a null error counts as
 * success.
 */
internal class LoadAndShowConsentFormListener(private val continuation: Continuation<Unit>) : ConsentForm.a_3 {
    override fun a(formError: FormError?) {
        if (formError != null) {
            val code = formError.code
            val message = formError.message
            Logger.a.i(String.format("%s: %s", code, message))
            continuation.resumeWithException(CodedException("loadAndShowConsentFormIfRequired", code, message))
        } else {
            // The stored state is updated before resuming, so code after the await sees the new
            // state.
            ConsentManager.updateAdPersonalisationState()
            continuation.resume(Unit)
        }
    }
}
