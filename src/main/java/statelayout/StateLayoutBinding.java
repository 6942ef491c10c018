package statelayout;

import android.widget.FrameLayout;

/**
 * A frame that is both the root and the container of a state view.
 */
public final class StateLayoutBinding {
    public final FrameLayout root;

    public final FrameLayout container;

    /**
     * Both fields are set as given; nothing checks whether they are one view.
     */
    public StateLayoutBinding(FrameLayout root, FrameLayout container) {
        this.root = root;
        this.container = container;
    }
}
