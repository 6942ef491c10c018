/*
 * Bridges a failed consent form load into a suspended coroutine: the SDK error's code and message
 * are logged at info level, and the waiting continuation is resumed with a CodedException tagged
 * "loadConsentForm".
 */
package app.error

import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform.OnConsentFormLoadFailureListener
import timber.log.Timber as Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resumeWithException

internal class ConsentFormLoadFailureListener(private val continuation: Continuation<Unit>) : OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(formError: FormError) {
        val code = formError.errorCode
        val message = formError.message
        Logger.i(String.format("%s: %s", code, message))
        continuation.resumeWithException(CodedException("loadConsentForm", code, message))
    }
}
