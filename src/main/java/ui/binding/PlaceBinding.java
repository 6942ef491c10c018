package ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a place row (layout item_place), found by PlaceAdapter.
 */
public final class PlaceBinding {
    public final LinearLayout root;

    public final TextView subtitle;

    public final ImageView icon;

    public final TextView title;

    public final TextView routes;

    /**
     * subtitle comes before title. Both are TextViews, so a swapped call compiles but shows each
     * text in the other's place.
     */
    public PlaceBinding(LinearLayout root, TextView subtitle, ImageView icon, TextView title, TextView routes) {
        this.root = root;
        this.subtitle = subtitle;
        this.icon = icon;
        this.title = title;
        this.routes = routes;
    }
}
