package ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds the root of layout/view_stop_footer (below a stop's nearby stops) and its button;
 * StopFragment looks the views up and builds it.
 */
public final class ViewStopFooterBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final Button button;

    /**
     * No null checks; the caller has to have found both views.
     */
    public ViewStopFooterBinding(FrameLayout rootView, Button button) {
        this.rootView = rootView;
        this.button = button;
    }

    /**
     * Returns the same object as rootView, so code given this as a ViewBinding sees the
     * FrameLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }
}
