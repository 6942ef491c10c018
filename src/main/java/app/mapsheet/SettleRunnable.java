/*
 * Lets a sheet settle be posted and run later: run passes the captured target state and view to
 * the behavior's settleToState.
 */
package app.mapsheet;

import android.view.View;

import eu.oblalix.codelib.mapcontentview.ThreePhaseSheetBehavior;

public final class SettleRunnable implements Runnable {
    public final ThreePhaseSheetBehavior behavior;
    public final View view;
    public final int state;

    public SettleRunnable(ThreePhaseSheetBehavior behavior, View view, int state) {
        this.behavior = behavior;
        this.view = view;
        this.state = state;
    }

    @Override
    public final void run() {
        behavior.settleToState(state, view);
    }
}
