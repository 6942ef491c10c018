package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/item_walk_bike_summary: walking and cycling alternatives, each with a progress bar.
 */
public final class SummaryItemBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout walkContainer;

    public final ProgressBar walkProgress;

    public final TextView walkText;

    public final LinearLayout bikeContainer;

    public final ProgressBar bikeProgress;

    public final TextView bikeText;

    public SummaryItemBinding(LinearLayout rootView, LinearLayout walkContainer, ProgressBar walkProgress, TextView walkText, LinearLayout bikeContainer, ProgressBar bikeProgress, TextView bikeText) {
        this.rootView = rootView;
        this.walkContainer = walkContainer;
        this.walkProgress = walkProgress;
        this.walkText = walkText;
        this.bikeContainer = bikeContainer;
        this.bikeProgress = bikeProgress;
        this.bikeText = bikeText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SummaryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached so the summary's own root comes back with layout params from parent.
        // It is added to parent below when requested.
        View root = inflater.inflate(R.layout.item_walk_bike_summary, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static SummaryItemBinding bind(View rootView) {
        // Declared before the block so the throw below can report which id failed.
        int id;
        missingId: {
            // The walk views are checked before the bike views, each container before its bar and
            // text. When several views are missing, the first in this order is named.
            id = R.id.walk_container;
            LinearLayout walkContainer = ViewBindings.findChildViewById(rootView, id);
            if (walkContainer == null) {
                break missingId;
            }
            id = R.id.walk_progress;
            ProgressBar walkProgress = ViewBindings.findChildViewById(rootView, id);
            if (walkProgress == null) {
                break missingId;
            }
            id = R.id.walk_text;
            TextView walkText = ViewBindings.findChildViewById(rootView, id);
            if (walkText == null) {
                break missingId;
            }
            id = R.id.bike_container;
            LinearLayout bikeContainer = ViewBindings.findChildViewById(rootView, id);
            if (bikeContainer == null) {
                break missingId;
            }
            // Each alternative has its own progress bar, so the walk and bike bars are separate
            // views.
            id = R.id.bike_progress;
            ProgressBar bikeProgress = ViewBindings.findChildViewById(rootView, id);
            if (bikeProgress == null) {
                break missingId;
            }
            id = R.id.bike_text;
            TextView bikeText = ViewBindings.findChildViewById(rootView, id);
            if (bikeText == null) {
                break missingId;
            }
            // The cast assumes item_walk_bike_summary's root is a LinearLayout. Any other root
            // throws ClassCastException.
            return new SummaryItemBinding((LinearLayout) rootView, walkContainer, walkProgress, walkText, bikeContainer, bikeProgress, bikeText);
        }
        // Reached only through a break. getResourceName turns the id into the full resource name
        // used in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
