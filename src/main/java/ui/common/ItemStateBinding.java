package ui.common;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/item_state: the loading or empty state row of a list.
 */
public final class ItemStateBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ProgressBar progressBar;

    public final TextView textView;

    public ItemStateBinding(FrameLayout rootView, ProgressBar progressBar, TextView textView) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.textView = textView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ItemStateBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind gets the layout's own root; inflating with attach true would
        // return parent instead, and bind would search the wrong view.
        View root = inflater.inflate(R.layout.item_state, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static ItemStateBinding bind(View rootView) {
        // id always holds the last id looked up, so after a break it names the missing view.
        int id;
        missingId: {
            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.text;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root is not a FrameLayout.
            return new ItemStateBinding((FrameLayout) rootView, progressBar, textView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
