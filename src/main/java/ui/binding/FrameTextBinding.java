package ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Holds the root frame and its message text view, both supplied by the caller; nothing here looks
 * views up.
 */
public final class FrameTextBinding {
    public final FrameLayout rootView;

    public final TextView message;

    public FrameTextBinding(FrameLayout rootView, TextView message) {
        this.rootView = rootView;
        this.message = message;
    }
}
