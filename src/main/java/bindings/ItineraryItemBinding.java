package bindings;

import android.widget.TextView;

/**
 * A single text view that is also the root (layout item_itinerary).
 */
public final class ItineraryItemBinding {
    /**
     * The caller passes the one TextView as both root and textView.
     */
    public final TextView root;

    public final TextView textView;

    public ItineraryItemBinding(TextView root, TextView textView) {
        this.root = root;
        this.textView = textView;
    }
}
