package ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of the trip information row (layout trip_info), found by TripFragment.
 */
public final class TripInfoBinding {
    public final LinearLayout root;

    public final TextView vehicleNumberText;

    public final TextView shortNameText;

    public final TextView serviceDescText;

    public final TextView routeText;

    /**
     * All four text fields are TextViews, so swapped arguments compile and show each value in the
     * wrong place; keep the order matched to the caller.
     */
    public TripInfoBinding(LinearLayout root, TextView vehicleNumberText, TextView shortNameText, TextView serviceDescText, TextView routeText) {
        this.root = root;
        this.vehicleNumberText = vehicleNumberText;
        this.shortNameText = shortNameText;
        this.serviceDescText = serviceDescText;
        this.routeText = routeText;
    }
}
