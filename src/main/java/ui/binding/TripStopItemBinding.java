package ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views of a stop of a trip (layout item_trip_stop), found by TripStopAdapter.
 */
public final class TripStopItemBinding {
    public final LinearLayout rootView;

    public final TextView timeText;

    public final TextView serviceInfo;

    public final ImageView cancelledIcon;

    public final TextView travelTime;

    public final ImageView phoneIcon;

    public final TextView transfers;

    public final TextView stopName;

    /**
     * Typed as a plain View, so any view type in the layout fits.
     */
    public final View stopMarker;

    /**
     * timeText and serviceInfo, and transfers and stopName, are adjacent TextViews, so swapping
     * either pair still compiles and only misplaces text.
     */
    public TripStopItemBinding(LinearLayout rootView, TextView timeText, TextView serviceInfo, ImageView cancelledIcon, TextView travelTime, ImageView phoneIcon, TextView transfers, TextView stopName, View stopMarker) {
        this.rootView = rootView;
        this.timeText = timeText;
        this.serviceInfo = serviceInfo;
        this.cancelledIcon = cancelledIcon;
        this.travelTime = travelTime;
        this.phoneIcon = phoneIcon;
        this.transfers = transfers;
        this.stopName = stopName;
        this.stopMarker = stopMarker;
    }
}
