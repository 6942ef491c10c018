package bindings;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One step row of the itinerary list (layout item_itinerary_step): the manoeuvre icon, the
 * instruction and the line below it with the distance and any warning.
 */
public final class ItineraryStepBinding {
    /**
     * A plain holder: the caller inflates the layout and passes the views it found; nothing is
     * looked up here.
     */
    public final LinearLayout root;

    public final ImageView icon;

    public final TextView instruction;

    public final TextView info;

    public ItineraryStepBinding(LinearLayout root, ImageView icon, TextView instruction, TextView info) {
        this.root = root;
        this.icon = icon;
        this.instruction = instruction;
        this.info = info;
    }
}
