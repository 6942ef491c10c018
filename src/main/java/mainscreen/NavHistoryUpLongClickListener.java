/*
 * Long-press handler for the up button that logs a nav_history_up click and opens the navigation
 * history with showNavHistory(true). That method's result is returned as whether the long click
 * was consumed.
 */
package mainscreen;

import android.view.View;

import analytics.Analytics;

import hu.torsalor.menetrend.ui.main.MainActivity;

public final class NavHistoryUpLongClickListener implements View.OnLongClickListener {

    public final MainActivity activity;

    public NavHistoryUpLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        boolean debug = MainActivity.DEBUG;
        MainActivity activity = this.activity;
        activity.getClass();
        Analytics.INSTANCE.onButtonClick("nav_history_up");
        return activity.showNavHistory(true);
    }
}
