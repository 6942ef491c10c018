/*
 * Handles two clicks selected by the variant. 0 asks the location permission row's listener to
 * refresh, and any other value dismisses the announcement overlay and stores the current time
 * under a key that ends in the overlay's token.
 */
package app.departure;

import android.view.View;

import app.listeners.Refreshable;
import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.ui.main.MainActivity;

public final class OverlayClickListener implements View.OnClickListener {

    public final Object holder;

    public final int variant;

    public OverlayClickListener(int i, Object obj) {
        this.variant = i;
        this.holder = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.variant) {
            case 0:
                Object fragment = ((LocationPermissionAdapter.LocationPermissionViewHolder) this.holder).getListener();
                // The listener must implement Refreshable because it is cast. A null listener ends
                // the click with no effect.
                if (fragment == null) {
                    return;
                }
                ((Refreshable) fragment).refresh();
                return;
            default:
                MainActivity.AnnouncementOverlay overlayHolder = (MainActivity.AnnouncementOverlay) this.holder;
                overlayHolder.getClass();
                boolean z = MainActivity.DEBUG;
                // The overlay is dismissed first, then the timestamp is saved under a key prefix
                // of its own, kept per overlay token.
                overlayHolder.activity.dismissOverlay();
                App.getInstance().prefs.putLong(System.currentTimeMillis(), "announcement_overlay_last_shown_" + overlayHolder.config.token);
                return;
        }
    }
}
