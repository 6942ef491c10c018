/*
 * Restart callback that redraws the billing benefits footer with its two stored click handlers,
 * primary first and then secondary, taking the composer from the first invoke argument.
 */
package app.actions2;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function0;
import functions.Function2;

import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;

import core.Unit;

public final class BillingPairAction implements Function2 {
    public final int changed;

    public final Function0 onPrimaryClick;
    public final Function0 onSecondaryClick;

    public BillingPairAction(Function0 function0, Function0 function02, int i) {
        this.onPrimaryClick = function0;
        this.onSecondaryClick = function02;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // As in the other billing callbacks, bit 1 is set on the saved flags before
        // updateChangedFlags, and the second argument is unused.
        BillingScreens.BenefitsFooter(this.onPrimaryClick, this.onSecondaryClick, (Composer) obj, BuildersKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
