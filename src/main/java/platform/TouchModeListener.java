/*
 * Mirrors the view tree's touch mode into the input mode held by the AndroidComposeView's L0.
 */
package platform;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class TouchModeListener implements ViewTreeObserver.OnTouchModeChangeListener {
    public final AndroidComposeView view;

    public TouchModeListener(AndroidComposeView view) {
        this.view = view;
    }

    @Override
    public final void onTouchModeChanged(boolean inTouchMode) {
        final x0.c_2 inputModeManager = view.L0;
        // Entering touch mode gives x0.a_2 code 1, and leaving it gives code 2. A new object is
        // set on every change.
        final x0.a_2 inputMode = new x0.a_2(inTouchMode ? 1 : 2);
        inputModeManager.a.setValue(inputMode);
    }
}
