/*
 * On a click of the legend icon, logs the click and flips the fragment's legend flag. It then
 * mirrors the new state into the legend item, refreshes the list and notifies the adapter's legend
 * listener.
 */
package app.adapter2;

import android.view.View;

import analytics.Analytics;
import app.display.LegendItem;
import app.ui.schedules.RouteSchedulesFragment;

public final class LegendToggleListener implements View.OnClickListener {

    public final LegendAdapter.LegendViewHolder holder;

    public LegendToggleListener(LegendAdapter.LegendViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        RouteSchedulesFragment control = holder.host;
        if (control != null) {
            Analytics.INSTANCE.onButtonClick("legend_toggle");
            control.showLegend = !control.showLegend;
            // Assumes the legend item is the first list entry; any other type there fails the
            // cast.
            LegendItem item = (LegendItem) control.adapter.items.get(0);
            item.expanded = control.showLegend;
            // The refresh comes after expanded is set, so the rebind sees the new value.
            control.adapter.items.refresh("LEGEND_HEADER_DUMMY_PAYLOAD");
            control.adapter.legendNotifier.onLegendToggled(control.showLegend);
        }
    }
}
