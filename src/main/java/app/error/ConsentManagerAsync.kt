package app.error

import androidx.appcompat.app.AppCompatActivity
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Starts [ConsentManager.showUmpConsentFormIfRequired] without waiting for it, on the main thread
 * as MainActivity does; consent errors are dropped by ShowUmpConsentFormIfRequiredAsyncAction.
 */
@OptIn(DelicateCoroutinesApi::class)
fun ConsentManager.showUmpConsentFormIfRequiredAsync(activity: AppCompatActivity) {
    // GlobalScope is not tied to the activity, so leaving the screen does not cancel the launch.
    // The caller returns at once.
    GlobalScope.launch(Dispatchers.Main) {
        // The action runs in this coroutine's scope.
        ShowUmpConsentFormIfRequiredAsyncAction(activity).invoke(this)
    }
}
