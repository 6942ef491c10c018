package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;
import hu.torsalor.menetrend.ui.main.stops.common.widget.CompassView;

/**
 * Binding for layout/item_stop: a stop row with its routes, distance and compass.
 */
public final class StopItemBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView name;

    public final TextView description;

    public final TextView routes;

    public final TextView distance;

    public final CompassView compass;

    public StopItemBinding(LinearLayout rootView, TextView name, TextView description, TextView routes, TextView distance, CompassView compass) {
        this.rootView = rootView;
        this.name = name;
        this.description = description;
        this.routes = routes;
        this.distance = distance;
        this.compass = compass;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    public static StopItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach off so the item's own root is returned with layout params from
        // parent. Attaching is done below when asked for.
        View root = inflater.inflate(R.layout.item_stop, parent, false);
        if (attachToParent) {
            // parent must not be null here.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static StopItemBinding bind(View rootView) {
        // id lives outside the block so the failure path can name the lookup that returned null.
        int id;
        missingId: {
            // Lookups run in field order: name, description, routes, distance, compass. When
            // several are missing, the earliest is the one reported.
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }
            id = R.id.routes;
            TextView routes = ViewBindings.findChildViewById(rootView, id);
            if (routes == null) {
                break missingId;
            }
            id = R.id.distance;
            TextView distance = ViewBindings.findChildViewById(rootView, id);
            if (distance == null) {
                break missingId;
            }
            id = R.id.compass;
            CompassView compass = ViewBindings.findChildViewById(rootView, id);
            if (compass == null) {
                break missingId;
            }
            // The cast assumes item_stop's root is a LinearLayout. Any other root throws
            // ClassCastException rather than the NullPointerException below.
            return new StopItemBinding((LinearLayout) rootView, name, description, routes, distance, compass);
        }
        // Reached only through a break, with id set to the missing child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
