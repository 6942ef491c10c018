package app.actions2

import android.view.KeyEvent
import androidx.activity.ComponentActivity
import androidx.compose.ui.window.PopupLayout

class KeyCallbackLambda(
    private val callback: KeyEvent.Callback,
    private val kind: Int,
) : () -> Any? {

    /**
     * Kind 0 expects the callback to be a ComponentActivity; any other kind expects it to be PopupLayout,
     * otherwise the cast throws.
     */
    override fun invoke(): Any? = when (kind) {
        0 -> (callback as ComponentActivity).w()
        else -> {
            val host = callback as PopupLayout
            // True only when the parent's layout coordinates are present and attached, and the content size is known.
            val parentCoordinates = host.parentLayoutCoordinates
            (if (parentCoordinates?.isAttached == true) parentCoordinates else null) != null &&
                host.popupContentSize != null
        }
    }
}
