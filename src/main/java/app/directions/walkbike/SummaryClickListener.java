/*
 * Click listener for one list row: a click asks the holder's listener to open details for the
 * Summary given at construction.
 */
package app.directions.walkbike;

import android.view.View;

import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.Summary;

public final class SummaryClickListener implements View.OnClickListener {

    public final SummaryAdapter.SummaryViewHolder holder;
    public final Summary summary;

    public SummaryClickListener(SummaryAdapter.SummaryViewHolder summaryViewHolder, Summary summary) {
        this.holder = summaryViewHolder;
        this.summary = summary;
    }

    @Override
    public final void onClick(View view) {
        SummaryAdapter.SummaryViewHolder summaryViewHolder = this.holder;
        Summary summary = this.summary;
        // The holder's listener is fetched at click time, not at construction.
        summaryViewHolder.getListener().openDetails(summary);
    }
}
