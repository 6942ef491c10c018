package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the trip header (layout trip_header), found by TripFragment.
 */
public final class TripHeaderBinding {
    public final RelativeLayout root;

    public final ImageView itemIcon;

    public final TextView itemName;

    public final TextView itemDesc;

    public final ImageView itemBadge;

    public final ImageView itemAction;

    public final ImageView itemActionIcon;

    public final TextView itemBottom;

    public final TextView itemText;

    public TripHeaderBinding(RelativeLayout root, ImageView itemIcon, TextView itemName, TextView itemDesc, ImageView itemBadge, ImageView itemAction, ImageView itemActionIcon, TextView itemBottom, TextView itemText) {
        this.root = root;
        this.itemIcon = itemIcon;
        this.itemName = itemName;
        this.itemDesc = itemDesc;
        this.itemBadge = itemBadge;
        this.itemAction = itemAction;
        this.itemActionIcon = itemActionIcon;
        this.itemBottom = itemBottom;
        this.itemText = itemText;
    }
}
