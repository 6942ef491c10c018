package app.widgets;

import hu.torsalor.menetrend.ui.main.schedules.list.widget.RouteGridCellView;

/**
 * A route grid cell that is also the root (layout item_route_grid).
 */
public final class RouteGridBinding {
    /**
     * The caller passes the one cell view as both root and cellView.
     */
    public final RouteGridCellView root;

    public final RouteGridCellView cellView;

    public RouteGridBinding(RouteGridCellView root, RouteGridCellView cellView) {
        this.root = root;
        this.cellView = cellView;
    }
}
