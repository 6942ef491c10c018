/*
 * Uses the same dispatch scheme as ActionClickListener2 with two codes. Code 0 switches route
 * schedules to an all-day search and reloads, and any other code opens place search prefilled with
 * the journey destination.
 */
package app.adapter2;

import android.content.Intent;
import android.view.View;

import analytics.Analytics;
import app.transit.simple.GeoPoint;
import app.transit.simple.InvalidPlace;
import app.ui.schedules.RouteSchedulesFragment;
import hu.torsalor.menetrend.ui.places.PlaceSearchActivity;
import journey.ResultsView;
import transit.model.Place;

public final class PlaceSearchClickListener implements View.OnClickListener {

    public final int action;

    /**
     * A LoadingButtonViewHolder for action 0 and a ResultsView.ButtonsHolder otherwise; any other
     * type makes the cast in onClick fail.
     */
    public final Object target;

    public PlaceSearchClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                RouteSchedulesFragment presenter = ((LoadingButtonDelegate.LoadingButtonViewHolder) target).presenter;
                Analytics.INSTANCE.logEvent("button_all_day");
                presenter.searchAllDays = true;
                // The flag is set before updateSearchMode and the reload, so both run with the
                // all-day mode already on.
                presenter.updateSearchMode();
                presenter.reloader.request();
                break;
            }
            default: {
                ResultsView.ButtonsHolder holder = (ResultsView.ButtonsHolder) target;
                Analytics.INSTANCE.onViewClick(v);
                ResultsView resultsView = holder.resultsView;
                Intent intent = new Intent(resultsView.requireContext(), PlaceSearchActivity.class);
                intent.putExtra("region_id", resultsView.args.regionId);
                Place destination = resultsView.searchState.destination;
                // placeholder places have no name worth prefilling
                if (destination != InvalidPlace.INVALID && destination != GeoPoint.CURRENT_LOCATION) {
                    intent.putExtra("initial_text", destination.getName());
                }
                // Request code 2 tags this result as the destination, alongside code 1 for the
                // start.
                resultsView.startActivityForResult(intent, 2);
                break;
            }
        }
    }
}
