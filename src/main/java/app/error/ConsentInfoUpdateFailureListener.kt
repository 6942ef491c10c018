/*
 * Turns a failed consent info update into an exception for the suspended caller: the error is
 * logged, and the continuation resumes with a CodedException tagged "requestConsentInfoUpdate".
 */
package app.error

import com.google.android.ump.FormError
import timber.log.Timber as Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ConsentInfoUpdateFailureListener(private val continuation: Continuation<Unit>) {
    fun onConsentInfoUpdateFailure(formError: FormError) {
        val code = formError.errorCode
        val message = formError.message
        Logger.i(String.format("%s: %s", code, message))
        continuation.resumeWithException(CodedException("requestConsentInfoUpdate", code, message))
    }
}
