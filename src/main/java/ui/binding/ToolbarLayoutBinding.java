/*
 * Wraps the toolbar_layout layout, whose root is a RelativeLayout. inflate builds the tree, adds
 * it to parent only when asked, and hands it to bind. bind resolves the five required children or
 * throws a NullPointerException naming the first one it could not find. getRoot returns the stored
 * RelativeLayout.
 */
package ui.binding;

import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/toolbar_layout: a toolbar, the map container, a progress bar and two buttons.
 */
public final class ToolbarLayoutBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final Button primaryButton;

    public final FrameLayout container;

    public final Button secondaryButton;

    public final ProgressBar progressBar;

    public final Toolbar toolbar;

    /**
     * Argument order differs from field order: rootView and primaryButton come first.
     */
    public ToolbarLayoutBinding(RelativeLayout rootView, Button primaryButton, Button secondaryButton, FrameLayout container, ProgressBar progressBar, Toolbar toolbar) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.container = container;
        this.progressBar = progressBar;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static ToolbarLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached, so it is added only by the addView below. Passing true
        // for attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.toolbar_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in constructor order; the first one missing is named in the exception.
     */
    public static ToolbarLayoutBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out with id still set to the view just searched. For example, if
        // secondaryButton is missing, the message names secondaryButton, and mapContainer,
        // progressBar and toolbar are never looked up.
        missingId: {
            id = R.id.primaryButton;
            Button primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }
            id = R.id.secondaryButton;
            Button secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }
            // The container field is filled from the child with id mapContainer.
            id = R.id.mapContainer;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The root must be a RelativeLayout, or this cast throws ClassCastException.
            return new ToolbarLayoutBinding((RelativeLayout) rootView, primaryButton, secondaryButton, container, progressBar, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
