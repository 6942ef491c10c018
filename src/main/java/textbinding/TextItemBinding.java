package textbinding;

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
 * Binding for layout/item_text_line: a frame holding a line of text.
 */
public final class TextItemBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final TextView text;

    public TextItemBinding(FrameLayout rootView, TextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static TextItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached returns the row view itself, which bind needs; the optional attach
        // follows with addView.
        View root = inflater.inflate(R.layout.item_text_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static TextItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.text;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }
            // Casts the root to FrameLayout; a layout with another root type fails here with
            // ClassCastException.
            return new TextItemBinding((FrameLayout) rootView, text);
        }
        // Only a failed lookup reaches this; getResourceName turns the missing id into its
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
