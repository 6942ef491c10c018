/*
 * Restart callback that redraws one of two billing-area elements from values captured at
 * construction, with kind choosing the element. The first invoke argument is the composer and the
 * second is ignored.
 */
package app.actions2;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import compose.TrialInfo;

import functions.Function0;
import functions.Function2;

import app.ads4.MapStatesKt;

import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;

import core.Unit;

public final class BillingComposeAction implements Function2 {
    public final int changed;
    public final int kind;
    public final Object value;
    public final Function0 onClick;

    public BillingComposeAction(Object obj, Function0 function0, int i, int i2) {
        this.kind = i2;
        this.value = obj;
        this.onClick = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Bit 1 is set on the saved flags before updateChangedFlags, and value must be a
                // TrialInfo for kind 0.
                BillingScreens.TrialRemainingBar((TrialInfo) this.value, this.onClick, (Composer) obj, BuildersKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                // Every kind other than 0 ends here and casts value to d_2, so kind and value must
                // match or the cast fails.
                MapStatesKt.EmptyState((androidx.compose.ui.d_2) this.value, this.onClick, (Composer) obj, BuildersKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
