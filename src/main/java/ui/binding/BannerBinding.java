package ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/banner: a promotional banner row with an image, a title and two buttons.
 */
public final class BannerBinding implements ViewBinding {
    /**
     * The view passed to bind. It is kept as given and never looked up as a child.
     */
    public final LinearLayout rootView;

    public final ImageView image;

    public final TextView title;

    public final Button detailsButton;

    public final Button dismissButton;

    public BannerBinding(LinearLayout rootView, ImageView image, TextView title, Button detailsButton, Button dismissButton) {
        this.rootView = rootView;
        this.image = image;
        this.title = title;
        this.detailsButton = detailsButton;
        this.dismissButton = dismissButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static BannerBinding bind(View rootView) {
        // Declared outside the block so the failing path knows which lookup came up empty.
        int id;
        // Each missing view breaks out with id still set to that view's id, so the message names
        // exactly the absent child.
        missingId: {
            id = R.id.image;
            // Lookups run in field order. When several views are missing, only the first in this
            // order is reported, so reordering changes the message.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.details_button;
            Button detailsButton = ViewBindings.findChildViewById(rootView, id);
            if (detailsButton == null) {
                break missingId;
            }
            id = R.id.dismiss_button;
            Button dismissButton = ViewBindings.findChildViewById(rootView, id);
            if (dismissButton == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout. Any other root throws
            // ClassCastException here.
            return new BannerBinding((LinearLayout) rootView, image, title, detailsButton, dismissButton);
        }
        // Reached only through a break, with id naming the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
