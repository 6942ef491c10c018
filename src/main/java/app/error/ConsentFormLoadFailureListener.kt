package app.error

import h6.FormError
import h6.c_2
import ic.a_2 as Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

/**
 * Fails the consent form load, resuming the waiting coroutine with a CodedException.
 */
internal class ConsentFormLoadFailureListener(private val continuation: Continuation<Unit>) : c_2 {
    override fun c(formError: FormError) {
        val code = formError.code
        val message = formError.message
        Logger.a.i(String.format("%s: %s", code, message))
        continuation.resumeWithException(CodedException("loadConsentForm", code, message))
    }
}
