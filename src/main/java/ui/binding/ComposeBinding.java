package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/banner_compose: a frame that hosts one ComposeView.
 */
public final class ComposeBinding implements ViewBinding {
    public final FrameLayout rootView;

    /**
     * Required. bind throws when the frame has no child with this id.
     */
    public final ComposeView composeView;

    public ComposeBinding(FrameLayout rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static ComposeBinding bind(View rootView) {
        int id;
        missingId: {
            // The only lookup, so a failure here always names composeView.
            id = R.id.composeView;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a FrameLayout. Any other root throws
            // ClassCastException.
            return new ComposeBinding((FrameLayout) rootView, composeView);
        }
        // Reached only when composeView is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
