/*
 * Performs one of two notice actions, chosen by the kind given at construction. Kind 0 opens the
 * donation screen from the shortcut settings activity. Any other kind hides the nearby development
 * notice and refreshes the nearby station list.
 */
package app.settings;

import app.kotlincore.Unit;

import android.content.Context;
import android.content.Intent;

import app.ui2.BannerDelegate;
import app.ui2.NearbyFragment;

import app.functions.Function0;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.shortcuts.ShortcutSettingsActivity;

public final class NoticeAction implements Function0 {

    public final int kind;
    public final Object target;

    public NoticeAction(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Only 0 is matched explicitly, so every other kind value takes the default branch, and
        // target must then be a BannerDelegate.
        switch (kind) {
            case 0 -> {
                Context context = (ShortcutSettingsActivity) target;
                context.startActivity(new Intent(context, DonationActivity.class));
                return Unit.INSTANCE;
            }
            default -> {
                // If the delegate has no fragment, nothing is saved and the notice stays visible.
                NearbyFragment nearbyFragment = ((BannerDelegate) target).fragment;
                if (nearbyFragment != null) {
                    // The preference is saved before the adapter is notified, so the rows rebuilt
                    // by notifyChanged can already see the notice as hidden.
                    App.getInstance().prefs.edit().putBoolean("nearby_development_notice_1_hidden", true).apply();
                    nearbyFragment.stationAdapter.notifier.notifyChanged();
                }
                return Unit.INSTANCE;
            }
        }
    }

}
