/*
 * Compose restart lambda for the billing support section: on invoke it ignores the incoming
 * integer and redraws the section with the stored flags, bit 0 set, after updateChangedFlags,
 * passing the flags before the composer.
 */
package app.actions2;

import functions.Function2;
import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;
import lang.Unit;
import app.compose.runtime.Composer;
import runtime.RuntimeHelpers;

public final class BillingFlagInvoker implements Function2 {

    public final int flags;

    public BillingFlagInvoker(int flags) {
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int safeFlags = RuntimeHelpers.updateChangedFlags(this.flags | 1);
        BillingScreens.SupportSection(safeFlags, composer);
        return Unit.INSTANCE;
    }
}
