package ui.compose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;

import hu.torsalor.menetrend.R;

/**
 * View binding of the layout compose_view: a lone ComposeView that the fragments fill with their
 * screen. The root is that ComposeView, so root and composeView are the same view.
 */
public final class ComposeViewBinding {
    private final ComposeView rootView;

    public final ComposeView composeView;

    private ComposeViewBinding(ComposeView rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    public ComposeView getRoot() {
        return rootView;
    }

    /**
     * Inflates the layout without attaching it to the container; the fragment returns the root
     * from onCreateView.
     */
    public static ComposeViewBinding inflate(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.compose_view, container, false);
        ComposeView composeView = (ComposeView) root;
        return new ComposeViewBinding(composeView, composeView);
    }
}
