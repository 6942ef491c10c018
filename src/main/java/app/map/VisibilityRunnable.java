/*
 * Kind 0 hides the loading overlay view and resets its state to 0, reversing what
 * ViewActionRunnable kind 0 sets. Any other kind passes target to d.p_2.b.
 */
package app.map;

import android.view.View;

public final class VisibilityRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public VisibilityRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            LoadingOverlay.LoadingViewHolder holder = (LoadingOverlay.LoadingViewHolder) target;
            // INVISIBLE hides the view but keeps its layout space, so the screen does not
            // re-layout when the overlay toggles.
            holder.loadingView.setVisibility(View.INVISIBLE);
            holder.loadingState = 0;
            return;
        }
        d.p_2.b((d.p_2) target);
    }
}
