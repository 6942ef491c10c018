/*
 * Performs one of three unrelated UI actions on target, chosen by kind. Kind 0 shows the loading
 * overlay view and marks its state as 2. Kind 1 reads whether target's popup is showing, passes
 * that flag to t and stores it in m. Any other kind calls h on target.
 */
package app.map;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public ViewActionRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        if (kind != 0) {
            if (kind == 1) {
                V5.p_2 dropdownDelegate = (V5.p_2) target;
                boolean popupShowing = dropdownDelegate.h.isPopupShowing();
                dropdownDelegate.t(popupShowing);
                dropdownDelegate.m = popupShowing;
                return;
            }

            ((com.google.android.material.timepicker.c_2) target).h();
        } else {
            LoadingOverlay.LoadingViewHolder loadingViewHolder = (LoadingOverlay.LoadingViewHolder) this.target;
            loadingViewHolder.loadingView.setVisibility(View.VISIBLE);
            // State 2 pairs with the visible view. VisibilityRunnable kind 0 undoes both, setting
            // state 0 and hiding the view.
            loadingViewHolder.loadingState = 2;
        }
    }
}
