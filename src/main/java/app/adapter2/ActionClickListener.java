/*
 * Handles taps on a button row's action button by reaching the fragment through the holder's
 * adapter and starting today's or tomorrow's load, depending on which of the schedule adapter's
 * two button rows holds the tapped item.
 */
package app.adapter2;

import android.view.View;

import app.display.ButtonItem;
import app.ui.schedules.RouteSchedulesFragment;

public final class ActionClickListener implements View.OnClickListener {

    public final ButtonAdapter.ButtonViewHolder holder;

    public ActionClickListener(ButtonAdapter.ButtonViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        ButtonAdapter.ButtonViewHolder holder = this.holder;
        RouteSchedulesFragment control = holder.getAdapter().host;
        ButtonItem item = holder.item;
        RouteSchedulesFragment.ScheduleAdapter a = control.adapter;
        // Items are compared by reference, so an item that matches neither button row starts no
        // load.
        if (a.primaryButton.item == item) {
            control.todayLoader.load();
        } else if (a.secondaryButton.item == item) {
            control.tomorrowLoader.load();
        }
    }
}
