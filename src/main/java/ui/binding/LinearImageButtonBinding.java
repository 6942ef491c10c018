/*
 * Wraps the linear_image_button layout: a LinearLayout with an ImageButton, a progress bar and a
 * title text. inflate creates the tree, adds it to parent only when attachToParent is true, and
 * hands it to bind. bind looks up the three children in turn and either builds the binding or
 * throws a NullPointerException naming the first missing id. getRoot returns the stored
 * LinearLayout.
 */
package ui.binding;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

public final class LinearImageButtonBinding implements ViewBinding {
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

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearImageButtonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, so it is added only by the addView below. Passing true
        // for attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.linear_image_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in constructor order; the first one missing is named in the exception.
     */
    public static LinearImageButtonBinding bind(View rootView) {
        int id;
        // The shared id variable tracks the current lookup, so the throw after the block reports
        // exactly the view that was not found. The lookups stop at the first gap.
        missingId: {
            id = R.id.actionButton;
            ImageButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new LinearImageButtonBinding((LinearLayout) rootView, actionButton, progressBar, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
