/*
 * Long-press handler for the toolbar title that logs a nav_history_title click and opens the
 * navigation history with showNavHistory(false). That method's result is returned, which tells
 * Android whether the long click was consumed.
 */
package mainscreen;

import android.view.View;

import analytics.Analytics;

import hu.torsalor.menetrend.ui.main.MainActivity;

public final class NavHistoryTitleLongClickListener implements View.OnLongClickListener {

    public final MainActivity activity;

    public NavHistoryTitleLongClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View v) {
        boolean debug = MainActivity.DEBUG;
        MainActivity activity = this.activity;
        activity.getClass();
        Analytics.INSTANCE.onButtonClick("nav_history_title");
        return activity.showNavHistory(false);
    }
}
