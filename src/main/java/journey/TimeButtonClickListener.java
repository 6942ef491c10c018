package journey;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import analytics.Analytics;
import hu.torsalor.menetrend.R;

/**
 * The time button of the directions screen: offers leaving now, leaving at or arriving by a chosen
 * time in a popup menu, whose choice ResultsView handles in onMenuItemClick.
 */
public final class TimeButtonClickListener implements View.OnClickListener {
    public final ResultsView.ButtonsHolder holder;

    public TimeButtonClickListener(ResultsView.ButtonsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Logged before the menu opens, so the click counts even if nothing is picked.
        Analytics.INSTANCE.onViewClick(v);
        // A new menu on each click, anchored to the tapped button; ResultsView applies the chosen
        // time option.
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.menu_results_time);
        popupMenu.setOnMenuItemClickListener(holder.resultsView);
        popupMenu.show();
    }
}
