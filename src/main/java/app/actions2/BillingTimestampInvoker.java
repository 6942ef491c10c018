/*
 * Compose restart lambda that redraws the expiry date from a stored long value, ignoring the
 * incoming integer and passing the stored flags, with bit 0 set, through updateChangedFlags.
 */
package app.actions2;

import functions.Function2;
import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;
import lang.Unit;
import app.compose.runtime.Composer;
import runtime.RuntimeHelpers;

public final class BillingTimestampInvoker implements Function2 {

    public final long value;
    public final int flags;

    public BillingTimestampInvoker(long value, int flags) {
        this.value = value;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int safeFlags = RuntimeHelpers.updateChangedFlags(this.flags | 1);
        BillingScreens.ExpiryDate(this.value, composer, safeFlags);
        return Unit.INSTANCE;
    }
}
