/*
 * Wraps the linear_buttons layout: a LinearLayout holding a negative button, a positive button and
 * a CheckedTextView. inflate creates the views, optionally adds them to parent, and passes the
 * root to bind. bind resolves the three children and returns the binding, or throws a
 * NullPointerException carrying the missing id's resource name. getRoot returns the LinearLayout.
 */
package ui.binding;

import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

public final class LinearButtonsBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final CheckedTextView checkbox;

    public final Button negativeButton;

    public final Button positiveButton;

    /**
     * The constructor takes the two buttons before the checkbox, although the fields declare the
     * checkbox first.
     */
    public LinearButtonsBinding(LinearLayout rootView, Button negativeButton, Button positiveButton, CheckedTextView checkbox) {
        this.rootView = rootView;
        this.checkbox = checkbox;
        this.negativeButton = negativeButton;
        this.positiveButton = positiveButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LinearButtonsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added only by the addView below. Passing true for attachToParent
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.linear_buttons, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in constructor order; the first one missing is named in the exception.
     */
    public static LinearButtonsBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of the block with id set to the view just searched. For
        // example, if negativeButton and checkbox are both missing, only negativeButton is
        // reported.
        missingId: {
            id = R.id.negativeButton;
            Button negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }
            id = R.id.positiveButton;
            Button positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }
            id = R.id.checkbox;
            CheckedTextView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new LinearButtonsBinding((LinearLayout) rootView, negativeButton, positiveButton, checkbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
