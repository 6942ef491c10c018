package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/fragment_route_map: the route map; the map fragment goes into map_fragment.
 */
public final class FragmentRouteMapBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final View mapOverlay;

    public final LinearLayout mapLoading;

    public FragmentRouteMapBinding(FrameLayout rootView, View mapOverlay, LinearLayout mapLoading) {
        this.rootView = rootView;
        this.mapOverlay = mapOverlay;
        this.mapLoading = mapLoading;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentRouteMapBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the returned root is this layout's own root, not
        // the parent; passing the parent still gives it the parent's layout params.
        View root = inflater.inflate(R.layout.fragment_route_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static FragmentRouteMapBinding bind(View rootView) {
        int id;
        // Each lookup leaves id set to the view it looked for, so a break out of this block
        // carries the missing view's id to the message.
        missingId: {
            id = R.id.map_overlay;
            View mapOverlay = ViewBindings.findChildViewById(rootView, id);
            if (mapOverlay == null) {
                break missingId;
            }
            id = R.id.map_loading;
            LinearLayout mapLoading = ViewBindings.findChildViewById(rootView, id);
            if (mapLoading == null) {
                break missingId;
            }
            // The layout's root must be a FrameLayout; any other root fails here with a
            // ClassCastException.
            return new FragmentRouteMapBinding((FrameLayout) rootView, mapOverlay, mapLoading);
        }
        // getResourceName gives the full "package:type/name" form, so the message names the view
        // without ambiguity.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
