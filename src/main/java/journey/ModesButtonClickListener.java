package journey;

import android.view.View;

import androidx.appcompat.widget.PopupMenu;

import analytics.Analytics;
import hu.torsalor.menetrend.R;

/**
 * The transport modes button of the directions screen (shown in regions with regional transit):
 * offers local, local and regional, or regional transit in a popup menu, whose choice ResultsView
 * handles in onMenuItemClick.
 */
public final class ModesButtonClickListener implements View.OnClickListener {
    public final ResultsView.ButtonsHolder holder;

    public ModesButtonClickListener(ResultsView.ButtonsHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Logged before the menu opens, so the click counts even if no item is chosen.
        Analytics.INSTANCE.onViewClick(v);
        // A new menu on each click, anchored to the tapped button; ResultsView, as item listener,
        // applies the chosen mode.
        PopupMenu popupMenu = new PopupMenu(v.getContext(), v);
        popupMenu.inflate(R.menu.menu_results_modes);
        popupMenu.setOnMenuItemClickListener(holder.resultsView);
        popupMenu.show();
    }
}
