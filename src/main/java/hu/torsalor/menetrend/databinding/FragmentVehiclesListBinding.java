package hu.torsalor.menetrend.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/fragment_vehicles_list: a frame that hosts one ComposeView.
 */
public final class FragmentVehiclesListBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final ComposeView composeView;

    public FragmentVehiclesListBinding(FrameLayout rootView, ComposeView composeView) {
        this.rootView = rootView;
        this.composeView = composeView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /** Inflates without attaching: the callers return the root to their fragment. */
    public static FragmentVehiclesListBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return inflate(inflater, parent, false);
    }

    public static FragmentVehiclesListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout's own root is returned, not the parent. A
        // non-null parent still supplies the layout params.
        View root = inflater.inflate(R.layout.fragment_vehicles_list, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static FragmentVehiclesListBinding bind(View rootView) {
        int id;
        // A missing child breaks out to the throw below, with id naming the view that was absent.
        missingId: {
            id = R.id.compose_view;
            ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
            if (composeView == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a FrameLayout. Any other root type throws
            // ClassCastException.
            return new FragmentVehiclesListBinding((FrameLayout) rootView, composeView);
        }
        // This gives the full name, such as "hu.torsalor.menetrend:id/compose_view".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
