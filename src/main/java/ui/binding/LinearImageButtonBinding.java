package ui.binding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a linear root with an image button, a progress bar and a title text.
 */
public final class LinearImageButtonBinding {
    public final LinearLayout rootView;

    public final ImageButton actionButton;

    public final ProgressBar progressBar;

    public final TextView titleText;

    public LinearImageButtonBinding(LinearLayout rootView, ImageButton actionButton, ProgressBar progressBar, TextView titleText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.titleText = titleText;
    }
}
