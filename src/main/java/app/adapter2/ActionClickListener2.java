/*
 * Dispatches a button click to one of three behaviours picked by the action code given at
 * construction, with target holding the object that behaviour needs. Code 0 re-requests route
 * schedules with terminuses included, code 1 opens place search for the journey start, and any
 * other code dismisses a tooltip.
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
import com.skydoves.balloon.Balloon;
import transit.model.Place;

public final class ActionClickListener2 implements View.OnClickListener {

    public final int action;

    /**
     * Its runtime type must match the action: a MoreButtonViewHolder for 0, a
     * ResultsView.ButtonsHolder for 1 and a Balloon otherwise, or the cast in onClick throws
     * ClassCastException.
     */
    public final Object target;

    public ActionClickListener2(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0: {
                RouteSchedulesFragment presenter = ((MoreButtonDelegate.MoreButtonViewHolder) target).presenter;
                presenter.excludeTerminuses = false;
                presenter.reloader.request();
                presenter.stopsReloader.request();
                break;
            }
            case 1: {
                ResultsView.ButtonsHolder holder = (ResultsView.ButtonsHolder) target;
                Analytics.INSTANCE.onViewClick(v);
                ResultsView resultsView = holder.resultsView;
                Intent intent = new Intent(resultsView.requireContext(), PlaceSearchActivity.class);
                intent.putExtra("region_id", resultsView.args.regionId);
                Place start = resultsView.searchState.source;
                // placeholder places have no name worth prefilling
                if (start != InvalidPlace.INVALID && start != GeoPoint.CURRENT_LOCATION) {
                    intent.putExtra("initial_text", start.getName());
                }
                // Request code 1 marks this result as the start place; the destination search in
                // PlaceSearchClickListener uses 2.
                resultsView.startActivityForResult(intent, 1);
                break;
            }
            default: {
                Balloon tooltip = (Balloon) target;
                if (tooltip.isShowing()) {
                    tooltip.dismiss();
                }
                break;
            }
        }
    }
}
