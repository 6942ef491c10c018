/*
 * Holds the views of a RelativeLayout root that contains an action button, a progress bar and a
 * status text view. The constructor only stores the four references it is given and does no lookup
 * or null check.
 */
package ui.binding;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class ButtonProgressTextBinding {
    public final RelativeLayout rootView;

    public final Button actionButton;

    public final ProgressBar progressBar;

    public final TextView statusText;

    public ButtonProgressTextBinding(RelativeLayout rootView, Button actionButton, ProgressBar progressBar, TextView statusText) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.progressBar = progressBar;
        this.statusText = statusText;
    }
}
