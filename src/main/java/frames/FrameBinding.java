package frames;

import android.widget.FrameLayout;

/**
 * A frame that is both the root and the container of its content.
 */
public final class FrameBinding {
    public final FrameLayout root;

    public final FrameLayout container;

    /**
     * Nothing here checks that container is root; callers keep that rule.
     */
    public FrameBinding(FrameLayout root, FrameLayout container) {
        this.root = root;
        this.container = container;
    }
}
