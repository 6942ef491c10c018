package ui.binding;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the trip header (layout trip_header), found by TripFragment, named by what onResult
 * shows in them.
 */
public final class TripHeaderBinding {
    public final RelativeLayout root;

    public final ImageView selectableIcon;

    public final TextView summaryText;

    public final TextView endpointsText;

    public final ImageView badgeIcon;

    public final ImageView favoriteIcon;

    public final ImageView expressIcon;

    public final TextView vehicleText;

    public final TextView delayText;

    /**
     * Neighbouring parameters share types, such as the three ImageViews in a row, so a swapped
     * argument still compiles and only puts content in the wrong view.
     */
    public TripHeaderBinding(RelativeLayout root, ImageView selectableIcon, TextView summaryText, TextView endpointsText, ImageView badgeIcon, ImageView favoriteIcon, ImageView expressIcon, TextView vehicleText, TextView delayText) {
        this.root = root;
        this.selectableIcon = selectableIcon;
        this.summaryText = summaryText;
        this.endpointsText = endpointsText;
        this.badgeIcon = badgeIcon;
        this.favoriteIcon = favoriteIcon;
        this.expressIcon = expressIcon;
        this.vehicleText = vehicleText;
        this.delayText = delayText;
    }
}
