package hu.torsalor.menetrend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/r_status: the search status row.
 */
public final class RStatusBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final LinearLayout content;

    public final ProgressBar progress;

    public final TextView statusText;

    public final ImageView googleLogo;

    public RStatusBinding(FrameLayout rootView, LinearLayout content, ProgressBar progress, TextView statusText, ImageView googleLogo) {
        this.rootView = rootView;
        this.content = content;
        this.progress = progress;
        this.statusText = statusText;
        this.googleLogo = googleLogo;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RStatusBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout's own root is returned, not the parent. A null
        // parent is allowed only when attachToParent is false.
        View root = inflater.inflate(R.layout.r_status, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static RStatusBinding bind(View rootView) {
        int id;
        // Lookups run content, progress, status_text, google_logo. When several are missing, the
        // earliest in that order is reported.
        missingId: {
            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }
            id = R.id.google_logo;
            ImageView googleLogo = ViewBindings.findChildViewById(rootView, id);
            if (googleLogo == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a FrameLayout. Any other root type throws
            // ClassCastException.
            return new RStatusBinding((FrameLayout) rootView, content, progress, statusText, googleLogo);
        }
        // This gives the full name, such as "hu.torsalor.menetrend:id/google_logo".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
