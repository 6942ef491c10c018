/*
 * Calls the stored AndroidComposeView's O() after each global layout of its view tree, as
 * ScrollChangedListener does on scroll.
 */
package platform;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AndroidComposeView view;

    public GlobalLayoutListener(AndroidComposeView view) {
        this.view = view;
    }

    @Override
    public final void onGlobalLayout() {
        view.O();
    }
}
