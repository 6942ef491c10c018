package views;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/view_stop_status_message: a progress bar, a message and an error text.
 */
public final class StatusMessageBinding implements ViewBinding {
    /**
     * bind casts the given root to FrameLayout, so the layout's root must be one.
     */
    public final FrameLayout rootView;

    public final ProgressBar progress;

    public final TextView messageText;

    public final LinearLayout errorContainer;

    public final TextView errorText;

    public final Button retryButton;

    public StatusMessageBinding(FrameLayout rootView, ProgressBar progress, TextView messageText, LinearLayout errorContainer, TextView errorText, Button retryButton) {
        this.rootView = rootView;
        this.progress = progress;
        this.messageText = messageText;
        this.errorContainer = errorContainer;
        this.errorText = errorText;
        this.retryButton = retryButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static StatusMessageBinding bind(View rootView) {
        int id;
        // A labeled block: each missing child breaks out with id still holding that child's id, so
        // the exception names the first child missing, in field order.
        missingId: {
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            id = R.id.messageText;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }
            id = R.id.errorContainer;
            LinearLayout errorContainer = ViewBindings.findChildViewById(rootView, id);
            if (errorContainer == null) {
                break missingId;
            }
            id = R.id.errorText;
            TextView errorText = ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }
            id = R.id.retryButton;
            Button retryButton = ViewBindings.findChildViewById(rootView, id);
            if (retryButton == null) {
                break missingId;
            }
            // This is reached only when all five children were found. The cast throws
            // ClassCastException if the root is not a FrameLayout.
            return new StatusMessageBinding((FrameLayout) rootView, progress, messageText, errorContainer, errorText, retryButton);
        }
        // getResourceName gives the full package:type/entry name of the id, which makes the
        // message point at the exact view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
