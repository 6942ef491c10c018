package ui.binding;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of a departure row (layout item_departure_row), found by DepartureAdapter.
 */
public final class DepartureItemBinding {
    public final FrameLayout rootView;

    public final RelativeLayout content;

    public final TextView countdown;

    public final TextView stopName;

    public final TextView departureTime;

    public final TextView delay;

    public final TextView lineName;

    public final ImageView accessibilityIcon;

    public final ImageView firstFlagIcon;

    public final TextView headsign;

    public final ImageView secondFlagIcon;

    /**
     * Fields are stored as passed, with no lookup or null check. Six of the eleven arguments are
     * TextViews, so passing two in swapped order still compiles but binds the wrong views.
     */
    public DepartureItemBinding(FrameLayout rootView, RelativeLayout content, TextView countdown, TextView stopName, TextView departureTime, TextView delay, TextView lineName, ImageView accessibilityIcon, ImageView firstFlagIcon, TextView headsign, ImageView secondFlagIcon) {
        this.rootView = rootView;
        this.content = content;
        this.countdown = countdown;
        this.stopName = stopName;
        this.departureTime = departureTime;
        this.delay = delay;
        this.lineName = lineName;
        this.accessibilityIcon = accessibilityIcon;
        this.firstFlagIcon = firstFlagIcon;
        this.headsign = headsign;
        this.secondFlagIcon = secondFlagIcon;
    }
}
