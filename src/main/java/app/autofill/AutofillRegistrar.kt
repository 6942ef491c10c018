package app.autofill

import android.view.autofill.AutofillManager

/**
 * Registers itself as the autofill callback on the [AutofillManager] of an [AndroidAutofill].
 */
object AutofillRegistrar : AutofillManager.AutofillCallback() {
    /**
     * One shared callback object; registering on several managers sends all their events here.
     */
    fun register(autofill: AndroidAutofill) {
        autofill.autofillManager.registerCallback(this)
    }

    fun unregister(autofill: AndroidAutofill) {
        autofill.autofillManager.unregisterCallback(this)
    }
}
