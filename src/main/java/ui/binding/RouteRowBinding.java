package ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import hu.torsalor.menetrend.ui.main.stops.common.widget.CompassView;

/**
 * Views of a nearby stop card (layout item_nearby_route_header), found by RouteAdapter.
 */
public final class RouteRowBinding {
    public final LinearLayout root;

    public final LinearLayout routesContainer;

    public final FrameLayout stopRowFrame;

    public final FrameLayout emptyView;

    public final ProgressBar progressBar;

    /**
     * Typed as a plain View, unlike the other children.
     */
    public final View stopRow;

    public final CompassView compassView;

    public final TextView distanceText;

    public final TextView nameText;

    public final TextView noRoutesText;

    /**
     * A TextView, not an ImageView, despite its name.
     */
    public final TextView headerIcon;

    /**
     * Stored as passed, with no null checks. Several arguments share a type (LinearLayout,
     * FrameLayout, TextView), so the compiler will not catch a swapped pair.
     */
    public RouteRowBinding(LinearLayout root, LinearLayout routesContainer, FrameLayout stopRowFrame, FrameLayout emptyView, ProgressBar progressBar, View stopRow, CompassView compassView, TextView distanceText, TextView nameText, TextView noRoutesText, TextView headerIcon) {
        this.root = root;
        this.routesContainer = routesContainer;
        this.stopRowFrame = stopRowFrame;
        this.emptyView = emptyView;
        this.progressBar = progressBar;
        this.stopRow = stopRow;
        this.compassView = compassView;
        this.distanceText = distanceText;
        this.nameText = nameText;
        this.noRoutesText = noRoutesText;
        this.headerIcon = headerIcon;
    }
}
