package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import hu.torsalor.menetrend.R;

/**
 * Binding for layout/item_route_line. The container background is a layer list whose first layer
 * the delegate recolours.
 */
public final class RouteLineBinding implements ViewBinding {
    public final FrameLayout rootView;

    public final LinearLayout container;

    public final TextView name;

    public final TextView description;

    public final TextView headsign;

    public final ImageView selectableIcon;

    public final ImageView visibleIcon;

    public final ImageView favoriteIcon;

    public final ImageView expressOnlyIcon;

    public final ImageView accessibleIcon;

    public final ImageView primaryIcon;

    /**
     * All ten child views are found once in bind and never change afterwards.
     */
    public RouteLineBinding(FrameLayout rootView, LinearLayout container, TextView name, TextView description, TextView headsign, ImageView selectableIcon, ImageView visibleIcon, ImageView favoriteIcon, ImageView expressOnlyIcon, ImageView accessibleIcon, ImageView primaryIcon) {
        this.rootView = rootView;
        this.container = container;
        this.name = name;
        this.description = description;
        this.headsign = headsign;
        this.selectableIcon = selectableIcon;
        this.visibleIcon = visibleIcon;
        this.favoriteIcon = favoriteIcon;
        this.expressOnlyIcon = expressOnlyIcon;
        this.accessibleIcon = accessibleIcon;
        this.primaryIcon = primaryIcon;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    public static RouteLineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, so that bind gets the layout's own root and not the parent.
        // Attaching, when asked for, is done by hand after it.
        View root = inflater.inflate(R.layout.item_route_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child in field order; the first one missing is named in the exception.
     */
    public static RouteLineBinding bind(View rootView) {
        int id;
        // The labelled block gives all ten lookups one shared exception path. id holds the id last
        // tried.
        missingId: {
            // The lookup order decides which id the exception names when several views are
            // missing.
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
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
            id = R.id.headsign;
            TextView headsign = ViewBindings.findChildViewById(rootView, id);
            if (headsign == null) {
                break missingId;
            }
            id = R.id.selectable_icon;
            ImageView selectableIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectableIcon == null) {
                break missingId;
            }
            id = R.id.visible_icon;
            ImageView visibleIcon = ViewBindings.findChildViewById(rootView, id);
            if (visibleIcon == null) {
                break missingId;
            }
            id = R.id.favorite_icon;
            ImageView favoriteIcon = ViewBindings.findChildViewById(rootView, id);
            if (favoriteIcon == null) {
                break missingId;
            }
            id = R.id.express_only_icon;
            ImageView expressOnlyIcon = ViewBindings.findChildViewById(rootView, id);
            if (expressOnlyIcon == null) {
                break missingId;
            }
            id = R.id.accessible_icon;
            ImageView accessibleIcon = ViewBindings.findChildViewById(rootView, id);
            if (accessibleIcon == null) {
                break missingId;
            }
            id = R.id.primary_icon;
            ImageView primaryIcon = ViewBindings.findChildViewById(rootView, id);
            if (primaryIcon == null) {
                break missingId;
            }
            // The cast holds only while item_route_line's root is a FrameLayout.
            return new RouteLineBinding((FrameLayout) rootView, container, name, description, headsign, selectableIcon, visibleIcon, favoriteIcon, expressOnlyIcon, accessibleIcon, primaryIcon);
        }
        // getResourceName gives "package:type/name", e.g. "<package>:id/headsign", so the message
        // names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown at bind time, so a layout without one of these ids fails on its first inflate and
        // not on the first use of the field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
