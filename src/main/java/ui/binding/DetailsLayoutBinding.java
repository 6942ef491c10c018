/*
 * Binds a details layout whose root is a FrameLayout. bind finds each required child by id and
 * builds the binding. If a child is missing, it throws an exception naming the first id it could
 * not find. The same FrameLayout becomes both rootView and container.
 */
package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import hu.torsalor.menetrend.R;

public final class DetailsLayoutBinding {
    public final FrameLayout rootView;

    public final Button actionButton;

    public final FrameLayout container;

    public final LinearLayout detailsLayout;

    public final ProgressBar loadingBar;

    public final TextView subtitleText;

    public final TextView titleText;

    public DetailsLayoutBinding(FrameLayout rootView, Button actionButton, FrameLayout container, TextView titleText, LinearLayout detailsLayout, TextView subtitleText, ProgressBar loadingBar) {
        this.rootView = rootView;
        this.actionButton = actionButton;
        this.container = container;
        this.titleText = titleText;
        this.detailsLayout = detailsLayout;
        this.subtitleText = subtitleText;
        this.loadingBar = loadingBar;
    }

    /**
     * Checks the ids in this order: action_button, title_text, details_layout, subtitle_text,
     * progress_bar. Each lookup runs only after every earlier one has succeeded. The root must be
     * a FrameLayout, or the cast throws ClassCastException once the action button is found.
     */
    public static DetailsLayoutBinding bind(View rootView) {
        int id;
        Button actionButton = (Button) ViewBindings.findChildViewById(rootView, R.id.action_button);
        if (actionButton != null) {
            FrameLayout container = (FrameLayout) rootView;
            TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.title_text);
            if (titleText != null) {
                LinearLayout detailsLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.details_layout);
                if (detailsLayout != null) {
                    TextView subtitleText = (TextView) ViewBindings.findChildViewById(rootView, R.id.subtitle_text);
                    if (subtitleText != null) {
                        // The progress_bar view is stored in the loadingBar field.
                        ProgressBar loadingBar = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.progress_bar);
                        if (loadingBar != null) {
                            return new DetailsLayoutBinding(container, actionButton, container, titleText, detailsLayout, subtitleText, loadingBar);
                        }
                        id = R.id.progress_bar;
                    } else {
                        id = R.id.subtitle_text;
                    }
                } else {
                    id = R.id.details_layout;
                }
            } else {
                id = R.id.title_text;
            }
        } else {
            id = R.id.action_button;
        }
        // Turns the failed id into its full resource name for the message. For example, if
        // title_text and progress_bar are both missing, only title_text is named, because the
        // lookups stop at the first gap.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
