/*
 * Restart callback that redraws the billing support section with the saved changed flags (bit 1
 * set), taking the composer from the first argument and ignoring the second.
 */
package app.actions2;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function2;

import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;

import core.Unit;

public final class BillingFlagAction implements Function2 {
    public final int changed;

    public BillingFlagAction(int i) {
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BillingScreens.SupportSection(BuildersKt.updateChangedFlags(this.changed | 1), (Composer) obj);
        return Unit.INSTANCE;
    }
}
