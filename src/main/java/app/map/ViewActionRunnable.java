package app.map;

import android.view.View;

/**
 * Kind 0 shows the loading view and sets loadingState to 2.
 */
public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind == 0) {
            LoadingOverlay.LoadingViewHolder loadingViewHolder = (LoadingOverlay.LoadingViewHolder) this.target;
            loadingViewHolder.loadingView.setVisibility(View.VISIBLE);
            loadingViewHolder.loadingState = 2;
        }
    }
}
