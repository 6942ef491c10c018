package ui.compose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/compose_view, whose root is the one ComposeView (its callers return the root
 * to their fragment as that ComposeView).
 */
public final class ComposeViewBinding implements ViewBinding {
    public final ComposeView rootView;

    /**
     * Always the same object as rootView, as bind shows.
     */
    public final ComposeView composeView;

    public ComposeViewBinding(ComposeView rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public ComposeView getRoot() {
        return rootView;
    }

    /** Inflates without attaching: the callers return the root to their fragment. */
    public static ComposeViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static ComposeViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the layout's root, not parent, reaches bind.
        View root = inflater.inflate(R.layout.compose_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ComposeViewBinding bind(View rootView) {
        // Without this check, casting null would succeed and build a binding holding nulls.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // Any other root type throws ClassCastException; there is no child lookup because the root
        // is the ComposeView itself.
        ComposeView composeView = (ComposeView) rootView;
        return new ComposeViewBinding(composeView, composeView);
    }
}
