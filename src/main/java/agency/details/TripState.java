package agency.details;

import android.os.Bundle;

import java.util.Collections;

import app.feed.ids.RouteId;
import app.feed.ids.Schedule;
import app.feed.ids.StopId;
import app.transit.data.Route;
import app.transit.data.ServiceAlert;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import results.SegmentResult;
import transit.model.RouteLine;

/**
 * The trip screen's selection: the trip its arguments name, the stop it was opened from and the
 * time the stop list is measured against. route and routeLine are known once a result arrives
 * (or at once, when the arguments carry the trip's path segment). The saved bundle is the one
 * TripFragment's onSaveInstanceState writes.
 */
public final class TripState {
    public final String regionId;
    public final RouteId routeId;
    public final Schedule tripId;
    public final StopId stopId;

    /**
     * The locally known trip, handed to the trip request as its fallback data; null when the
     * arguments carry no path segment.
     */
    public final SegmentResult options;

    public Route route;
    public RouteLine routeLine;
    public boolean showTransfers;

    /**
     * True when the screen was opened without a time, so the position follows the clock; timeMillis
     * then moves to now on every result.
     */
    public final boolean timeEnabled;
    public long timeMillis;

    public TripState(MainRoutes.TripRouteArgs args, Bundle savedState) {
        regionId = args.getRegionId();
        routeId = args.getRouteId();
        tripId = args.getInitTrip();
        stopId = args.getInitStop();
        // Without a path segment, route and routeLine stay null until a result arrives.
        if (args.getInitPathSegment() != null) {
            // The trip type flags go where a loaded result keeps them (index), so the local
            // answer shows the same badge as an online one.
            options = new SegmentResult(args.getInitPathSegment(), null, new ServiceAlert[0],
                    args.getInitTripFlags() != null ? args.getInitTripFlags() : 0, null,
                    Collections.emptyList(), null, 0, -1F);
            // route and routeLine come straight from the segment, so they are known before any
            // result.
            routeLine = args.getInitPathSegment().getRouteLine();
            route = routeLine.getRoute();
        } else {
            options = null;
        }
        timeEnabled = args.getInitTime() == null;
        // The unboxing only runs when getInitTime() is not null, since timeEnabled is false only
        // then. A given time is kept, not moved to now.
        timeMillis = timeEnabled ? System.currentTimeMillis() : args.getInitTime();
        // Only show_transfers is restored from the saved bundle; everything else is rebuilt from
        // the arguments. It is false on first start.
        showTransfers = savedState != null && savedState.getBoolean("show_transfers");
    }
}
