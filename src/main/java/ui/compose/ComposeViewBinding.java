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
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
 * Binding for layout/compose_view: a frame that hosts one ComposeView.
public final class ComposeViewBinding implements ViewBinding {
    public final FrameLayout rootView;
    public ComposeViewBinding(FrameLayout rootView, ComposeView composeView) {
    @Override
    @NonNull
    public FrameLayout getRoot() {
    /** Inflates without attaching: the callers return the root to their fragment. */
    public static ComposeViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    public static ComposeViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.compose_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
     * Looks up each child in field order; the first one missing is named in the exception.
    public static ComposeViewBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }
            return new ComposeViewBinding((FrameLayout) rootView, composeView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
