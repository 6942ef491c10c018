/*
 * Wraps the frame_text layout. inflate builds the view tree, adds it to parent when asked, and
 * hands the root to bind. bind checks for the message child and stores it together with the root.
 * Because inflate ends in bind, a missing message view surfaces as a NullPointerException naming
 * its id on both paths.
 */
package ui.binding;

import android.widget.FrameLayout;
import android.widget.TextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Holds the root frame of layout/frame_text and its message text view.
 */
public final class FrameTextBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final TextView message;

    public FrameTextBinding(FrameLayout rootView, TextView message) {
        this.rootView = rootView;
        this.message = message;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FrameTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, so it is added only by the addView below. Passing true
        // for attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.frame_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in constructor order; the first one missing is named in the exception.
     */
    public static FrameTextBinding bind(View rootView) {
        int id;
        // The labeled block lets a failed lookup jump to the shared throw, with id still holding
        // the id that was just searched.
        missingId: {
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new FrameTextBinding((FrameLayout) rootView, message);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
