/*
 * Calls the stored AndroidComposeView's O() on every scroll change in its view tree, as
 * GlobalLayoutListener does on layout.
 */
package platform;

import android.view.ViewTreeObserver;

import androidx.compose.ui.platform.AndroidComposeView;

public final class ScrollChangedListener implements ViewTreeObserver.OnScrollChangedListener {

    public final AndroidComposeView view;

    public ScrollChangedListener(AndroidComposeView view) {
        this.view = view;
    }

    @Override
    public final void onScrollChanged() {
        view.O();
    }
}
