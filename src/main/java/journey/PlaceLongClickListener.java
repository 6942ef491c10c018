package journey;

import android.content.DialogInterface;

import transit.model.Place;

/**
 * The dialog that a long press on a recent place opens: the first item makes the place the start
 * of the search, the second its destination.
 */
public final class PlaceLongClickListener implements DialogInterface.OnClickListener {
    public final ResultsView resultsView;

    public final Place place;

    public PlaceLongClickListener(ResultsView resultsView, Place place) {
        this.resultsView = resultsView;
        this.place = place;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the first item sets the source; any other index sets the destination.
        if (which == 0) {
            // The source is assigned directly, so the button is refreshed and the search rerun
            // here.
            resultsView.searchState.source = place;
            resultsView.buttonsHolder.updateSourceButton();
            resultsView.performSearch(false);
        } else {
            resultsView.setDestination(place);
        }
    }
}
