package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.common.widget.CheckableButton;

/**
 * Binding for layout/fragment_map: the map screen; the map fragment goes into map_container.
 */
public final class FragmentMapBinding implements ViewBinding {
    /**
     * The inflated root itself, as bind received it.
     */
    public final FrameLayout rootView;

    public final RelativeLayout rootLayout;

    public final TextView titleText;

    public final FrameLayout firstFrame;

    public final ProgressBar progressBar;

    public final CheckableButton checkableButton;

    public FragmentMapBinding(FrameLayout rootView, RelativeLayout rootLayout, TextView titleText, FrameLayout firstFrame, ProgressBar progressBar, CheckableButton checkableButton) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.firstFrame = firstFrame;
        this.progressBar = progressBar;
        this.checkableButton = checkableButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, so the layout's own root comes back with layout params from
        // parent. Attaching happens below when requested.
        View root = inflater.inflate(R.layout.fragment_map, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static FragmentMapBinding bind(View rootView) {
        // Kept outside the block so the throw below reports the id that failed.
        int id;
        missingId: {
            // Lookups run in field order. When several views are missing, the first one here is
            // the one named.
            id = R.id.root_layout;
            RelativeLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
            if (rootLayout == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.first_frame;
            FrameLayout firstFrame = ViewBindings.findChildViewById(rootView, id);
            if (firstFrame == null) {
                break missingId;
            }
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.checkable_button;
            CheckableButton checkableButton = ViewBindings.findChildViewById(rootView, id);
            if (checkableButton == null) {
                break missingId;
            }
            // The cast assumes fragment_map's root is a FrameLayout. Any other root throws
            // ClassCastException.
            return new FragmentMapBinding((FrameLayout) rootView, rootLayout, titleText, firstFrame, progressBar, checkableButton);
        }
        // Reached only through a break, with id naming the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
