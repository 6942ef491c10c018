package ui.binding;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the trip's agency row (layout trip_action), found by TripFragment: the row, which is
 * also what takes the click, and the text that names the agency.
 */
public final class TripActionBinding {
    public final RelativeLayout root;

    public final TextView descriptionText;

    public final RelativeLayout container;

    /**
     * Keeps the three views as passed, with no null checks, so a missing view fails only where it
     * is first used.
     */
    public TripActionBinding(RelativeLayout root, TextView descriptionText, RelativeLayout container) {
        this.root = root;
        this.descriptionText = descriptionText;
        this.container = container;
    }
}
