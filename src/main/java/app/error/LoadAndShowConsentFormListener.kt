/*
 * Resumes the coroutine waiting in showUmpConsentFormIfRequired when the form flow ends. An error
 * is logged and resumes it with a CodedException tagged "loadAndShowConsentFormIfRequired". A null
 * error first updates ConsentManager's ad personalisation state and then resumes normally;
 * ConsentManager also calls it directly with null when no form is needed.
 */
package app.error

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import timber.log.Timber as Logger
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class LoadAndShowConsentFormListener(private val continuation: Continuation<Unit>) : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            val code = formError.errorCode
            val message = formError.message
            Logger.i(String.format("%s: %s", code, message))
            continuation.resumeWithException(CodedException("loadAndShowConsentFormIfRequired", code, message))
        } else {
            ConsentManager.updateAdPersonalisationState()
            continuation.resume(Unit)
        }
    }
}
