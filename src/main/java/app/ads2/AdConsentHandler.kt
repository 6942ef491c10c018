/*
 * Contract for showing a consent form over an activity, with a no-argument callback.
 */
package app.ads2

import android.app.Activity

public interface AdConsentHandler {
    fun showConsentForm(act: Activity, listener: () -> Unit)
}
