package layouts;

import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import frames.FrameBinding;

/**
 * Views of the stop actions row (layout view_stop_actions), found by StopFragment.
 */
public final class StopViewBinding {
    public final RelativeLayout root;

    public final FrameBinding messageFrame;

    public final ImageButton refreshButton;

    public final ProgressBar progress;

    /**
     * No lookup or null check happens here; StopFragment finds each view and passes it in.
     */
    public StopViewBinding(RelativeLayout root, FrameBinding messageFrame, ImageButton refreshButton, ProgressBar progress) {
        this.root = root;
        this.messageFrame = messageFrame;
        this.refreshButton = refreshButton;
        this.progress = progress;
    }
}
