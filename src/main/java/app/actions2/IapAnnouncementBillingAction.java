/*
 * Restart callback that redraws one announcement card for a stored in-app announcement config and
 * click handler, taking the composer from its first argument and ignoring the second.
 */
package app.actions2;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function0;
import functions.Function2;

import hu.torsalor.menetrend.config.entities.app.IapAnnouncementConfig;
import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;

import core.Unit;

public final class IapAnnouncementBillingAction implements Function2 {
    public final int changed;

    public final IapAnnouncementConfig config;
    public final Function0 onClick;

    public IapAnnouncementBillingAction(IapAnnouncementConfig iapAnnouncementConfig, Function0 function0, int i) {
        this.config = iapAnnouncementConfig;
        this.onClick = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Bit 1 is set on the saved flags before updateChangedFlags, matching the other billing
        // restart callbacks.
        BillingScreens.AnnouncementCard(this.config, this.onClick, (Composer) obj, BuildersKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
