package app.intents;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/item_footer: a frame holding the list footer text.
 */
public final class FooterBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final TextView text;

    public FooterBinding(FrameLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added by hand, so bind gets the footer frame itself and not the
        // parent.
        View root = inflater.inflate(R.layout.item_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static FooterBinding bind(View rootView) {
        int id;
        // A missing view leaves the labelled block early. Falling out of it means id holds the id
        // of the missing view.
        missingId: {
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            // The root is cast unchecked, so the layout's root must be a FrameLayout.
            return new FooterBinding((FrameLayout) rootView, text);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
