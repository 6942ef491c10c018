/*
 * Long-click handler for a stop row in a transit leg, called with the leg and the row's StopInfo.
 * It logs the click and then acts only when the row's place is a Stop. For a leg whose route line
 * is a NativeRouteLine, it opens the schedule screen for that route, stop and direction in the
 * current screen's region, anchored at the row's arrival time. For any other route line it shows a
 * long toast. Rows without a Stop return Unit with no navigation or message.
 */
package app.steps;

import analytics.Analytics;
import android.widget.Toast;

import app.transit.data.RouteSegment;

import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import itinerary.Leg.MovingLeg.Transit;
import itinerary.StopInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import transit.impl.vegas.model.NativeRouteLine;
import transit.model.Place;
import transit.model.Stop;

public final class OpenStopScheduleHandler implements Function2 {
    public final ItineraryFragment fragment;

    public OpenStopScheduleHandler(ItineraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Transit segment = (Transit) o;
        StopInfo row = (StopInfo) o1;
        // Logged before any check, so rows that are later ignored still count.
        Analytics.INSTANCE.onListItemLongClick("stop_schedule");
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
            // The schedule arguments take integer native ids, and they are built only for
            // NativeRouteLine legs.
            boolean isNative = routeSegment.getRouteLine() instanceof NativeRouteLine;
            ItineraryFragment fragment = this.fragment;
            if (isNative) {
                MainRoutes.PathArgs screen = fragment.screen;
                int routeId = routeSegment.getRouteLine().getRoute().getNativeId();
                int stopId = stop.getNativeId();
                int direction = routeSegment.getRouteLine().getDirection();
                Long time = row.getArrivalTime();
                String regionId = screen.regionId;
                // The route id goes in as a one-element array, and the nullable arrival time is
                // passed through as is.
                MainRoutes.ScheduleArgs route = new MainRoutes.ScheduleArgs(regionId,
                        new int[]{routeId}, null, Integer.valueOf(stopId), Integer.valueOf(direction), time, null, null);
                MainActivity.switchToView(fragment.requireActivity(), route, null, false);
            } else {
                // Duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(fragment.requireContext(), 2131886443, 1).show();
            }
            result = Unit.INSTANCE;
        }
        return result;
    }
}
