/*
 * Compose restart lambda that redraws the billing action button with the four callbacks captured
 * when the group was first composed. It unboxes the incoming integer but does not use it, and
 * instead passes the stored flags with bit 0 set through updateChangedFlags. Each restart
 * therefore redraws the button with exactly the same arguments.
 */
package app.actions2;

import functions.Function0;
import functions.Function2;
import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;
import lang.Unit;
import app.compose.runtime.Composer;
import runtime.RuntimeHelpers;

public final class BillingActionInvoker implements Function2 {

    public final Function0 onFirst;
    public final Function0 onSecond;
    public final Function0 onThird;
    public final Function0 onFourth;
    public final int flags;

    public BillingActionInvoker(Function0 onFirst, Function0 onSecond, Function0 onThird, Function0 onFourth, int flags) {
        this.onFirst = onFirst;
        this.onSecond = onSecond;
        this.onThird = onThird;
        this.onFourth = onFourth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int safeFlags = RuntimeHelpers.updateChangedFlags(this.flags | 1);
        BillingScreens.ActionButton(this.onFirst, this.onSecond, this.onThird, this.onFourth, composer, safeFlags);
        return Unit.INSTANCE;
    }
}
