/*
 * Wraps showUmpConsentFormIfRequired as a suspending function of a CoroutineScope. CodedException
 * is swallowed so consent errors do not reach the caller, while other exceptions still propagate.
 */
package app.error

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.CoroutineScope

internal class ShowUmpConsentFormIfRequiredAsyncAction(private val activity: AppCompatActivity) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            ConsentManager.showUmpConsentFormIfRequired(activity)
        } catch (e: CodedException) {
            // consent form errors are ignored here
        }
    }
}
