package ui.binding;

import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import hu.torsalor.menetrend.ui.main.stops.common.widget.CompassView;
import hu.torsalor.menetrend.ui.main.stops.detail.widget.TintableRelativeLayout;

/**
 * Views of the stop header (layout view_stop_info), found by StopFragment.
 */
public final class StopInfoBinding {
    public final RelativeLayout root;

    public final ImageButton startButton;

    /**
     * A Button with a label, while the other three are ImageButtons.
     */
    public final Button labelButton;

    public final ImageButton middleButton;

    public final ImageButton endButton;

    public final TextView description;

    public final CompassView compass;

    public final TextView distance;

    public final ImageView expandIndicator;

    public final TextView title;

    /**
     * A TintableRelativeLayout, so code tinting it can rely on that type rather than on a plain
     * RelativeLayout.
     */
    public final TintableRelativeLayout timeBar;

    public final TextView timeText;

    public final RelativeLayout header;

    /**
     * Stored as passed, with no null checks. The thirteen arguments include three ImageButtons,
     * three TextViews next to title and timeText, and two RelativeLayouts, so an argument in the
     * wrong place can still compile.
     */
    public StopInfoBinding(RelativeLayout root, ImageButton startButton, Button labelButton, ImageButton middleButton, ImageButton endButton, TextView description, CompassView compass, TextView distance, ImageView expandIndicator, TextView title, TintableRelativeLayout timeBar, TextView timeText, RelativeLayout header) {
        this.root = root;
        this.startButton = startButton;
        this.labelButton = labelButton;
        this.middleButton = middleButton;
        this.endButton = endButton;
        this.description = description;
        this.compass = compass;
        this.distance = distance;
        this.expandIndicator = expandIndicator;
        this.title = title;
        this.timeBar = timeBar;
        this.timeText = timeText;
        this.header = header;
    }
}
