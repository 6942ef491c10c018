package staticmapbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.common.staticmap.widget.StaticMapView;

/**
 * Binding for layout/item_static_map: a static map preview row.
 */
public final class StaticMapListItemBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final StaticMapView mapView;

    public StaticMapListItemBinding(FrameLayout rootView, StaticMapView mapView) {
        this.rootView = rootView;
        this.mapView = mapView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static StaticMapListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing false makes inflate return the row rather than the parent; addView attaches it
        // afterwards when attachToParent is set.
        View root = inflater.inflate(R.layout.item_static_map, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static StaticMapListItemBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.map_view;
            StaticMapView mapView = ViewBindings.findChildViewById(rootView, id);
            if (mapView == null) {
                break missingId;
            }
            // Needs the inflated root to be a FrameLayout, or the cast throws ClassCastException.
            return new StaticMapListItemBinding((FrameLayout) rootView, mapView);
        }
        // Only the break above leads here, with id naming the child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
