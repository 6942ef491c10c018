package app.actions2

import android.view.KeyEvent
import androidx.activity.ComponentActivity
import h1.u_2

class KeyCallbackLambda(
    private val callback: KeyEvent.Callback,
    private val kind: Int,
) : () -> Any? {

    /**
     * Kind 0 expects the callback to be a ComponentActivity; any other kind expects it to be u_2,
     * otherwise the cast throws.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (callback as ComponentActivity).w()
        else -> {
            val host = callback as u_2
            // True only when the host's layout is present and passes its check, and the content size is known.
            val activePopupStack = u_2.g(host)
            (if (activePopupStack?.u() == true) activePopupStack else null) != null &&
                host.popupContentSize_bOM6tXw != null
        }
    }
}
