package app.autofill

import android.view.autofill.AutofillManager
import androidx.compose.ui.platform.AndroidComposeView
import platform.compat.PlatformApiHelper

/**
 * AndroidAutofill encapsulates a [AutofillTree] tree and the Android [AutofillManager] of the view's context.
 */
class AndroidAutofill(
    val view: AndroidComposeView,
    val autofillTree: AutofillTree
) : Autofill {
    /**
     * Construction throws if the context has no AutofillManager, so autofillManager is never null.
     */
    val autofillManager = view.context.getSystemService(AutofillManager::class.java)
        ?: error("Autofill service could not be located.")

    init {
        PlatformApiHelper.enableAutofillImportance(view)
    }
}
