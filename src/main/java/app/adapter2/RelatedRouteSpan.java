/*
 * A clickable span over one related route's name. A click logs the event and opens the detail view
 * for that route at the fragment's current stop and start time.
 */
package app.adapter2;

import android.text.style.ClickableSpan;
import android.view.View;

import analytics.Analytics;
import app.transit.data.Route;
import app.ui.schedules.RouteSchedulesFragment;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

public final class RelatedRouteSpan extends ClickableSpan {

    public final RelatedRoutesAdapter.RelatedRoutesViewHolder holder;
    public final Route route;
    public RelatedRouteSpan(RelatedRoutesAdapter.RelatedRoutesViewHolder holder, Route route) {
        this.holder = holder;
        this.route = route;
    }
    @Override
    public final void onClick(View view) {
        RouteSchedulesFragment control = holder.host;
        Analytics.INSTANCE.onListItemClick("related");
        String regId = control.arguments.regionId;
        int routeId = route.getNativeId();
        int stopId = control.stop.getNativeId();
        long i = control.startTime;
        // A start time of -1 means none is set, so null is passed instead.
        Long sec = i != -1L ? Long.valueOf(i) : null;
        // The request carries only this one route ID and the current stop ID; the remaining
        // arguments are fixed values.
        MainRoutes.RouteDetailArgs dummy = new MainRoutes.RouteDetailArgs(regId, new int[]{routeId}, null, Integer.valueOf(stopId), null, sec, Boolean.TRUE, 84);
        MainActivity.switchToView(control.getActivityResolver(), dummy, null, false);
    }
}
