/*
 * Long-click handler for a stop row on a transit leg. It opens the trip view for the leg's route
 * and schedule, focused on the row's stop, in the current screen's region. The click is logged
 * first. Rows whose place is not a Stop, and legs with no schedule, return Unit without navigating
 * or showing anything.
 */
package app.steps;

import analytics.Analytics;

import app.feed.ids.RouteId;
import app.feed.ids.Schedule;
import app.feed.ids.StopId;
import app.transit.data.RouteSegment;

import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import itinerary.Leg.MovingLeg.Transit;
import itinerary.StopInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import transit.model.Place;
import transit.model.Stop;

public final class OpenTripDetailsHandler implements Function2 {
    public final ItineraryFragment fragment;

    public OpenTripDetailsHandler(ItineraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Transit segment = (Transit) o;
        StopInfo row = (StopInfo) o1;
        Analytics.INSTANCE.onListItemLongClick("trip_details");
        Place place = row.getPlace();
        Stop stop;
        if (place instanceof Stop) {
            stop = (Stop) place;
        } else {
            stop = null;
        }
        Unit result;
        if (stop == null) {
            result = Unit.INSTANCE;
        } else {
            RouteSegment.RouteLegSegment routeSegment = segment.getSegment();
            // No route-line type is checked here; having a schedule is the only condition for
            // navigating.
            if (routeSegment.getSchedule() != null) {
                ItineraryFragment fragment = this.fragment;
                MainRoutes.PathArgs screen = fragment.screen;
                RouteId routeId = routeSegment.getRouteLine().getRoute().getId();
                Schedule schedule = routeSegment.getSchedule();
                // getSchedule is read a second time, and checkNotNull throws NullPointerException
                // if that read yields null.
                Intrinsics.checkNotNull(schedule);
                StopId stopId = stop.getId();
                String regionId = screen.regionId;
                // Built from typed RouteId and StopId values rather than integer native ids.
                MainRoutes.TripRouteArgs route = new MainRoutes.TripRouteArgs(regionId, routeId, schedule,
                        stopId, null, null, null);
                MainActivity.switchToView(fragment.requireActivity(), route, null, false);
            }
            result = Unit.INSTANCE;
        }
        return result;
    }
}
