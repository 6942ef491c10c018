package countdown;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of the vehicle countdown row (layout trip_countdown), found by TripFragment.
 */
public final class TripCountdownBinding {
    public final RelativeLayout root;

    public final RelativeLayout container;

    public final TextView ageText;

    public final TextView modelText;

    public final TextView descriptionText;

    /**
     * Takes views that TripFragment has already found; the constructor neither looks them up nor
     * checks them.
     */
    public TripCountdownBinding(RelativeLayout root, RelativeLayout container, TextView ageText, TextView modelText, TextView descriptionText) {
        this.root = root;
        this.container = container;
        this.ageText = ageText;
        this.modelText = modelText;
        this.descriptionText = descriptionText;
    }
}
