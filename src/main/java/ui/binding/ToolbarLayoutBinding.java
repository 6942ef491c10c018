package ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

/**
 * Keeps only the container, secondary button, progress bar and toolbar; the root layout and
 * primary button passed to the constructor are not stored.
 */
public final class ToolbarLayoutBinding {
    public final FrameLayout container;

    public final Button secondaryButton;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    /**
     * Argument order differs from field order, so callers must pass rootView and primaryButton
     * first even though both are dropped.
     */
    public ToolbarLayoutBinding(RelativeLayout rootView, Button primaryButton, Button secondaryButton, FrameLayout container, ProgressBar progressBar, Toolbar toolbar) {
        this.secondaryButton = secondaryButton;
        this.container = container;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }
}
