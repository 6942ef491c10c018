/*
 * Compose restart lambda that redraws one plan option from the name, plan, boolean and click
 * callback captured at construction. The incoming integer is unboxed but not used. The changed
 * flags come from the stored value with bit 0 set, passed through updateChangedFlags, so every
 * restart redraws the option with the same inputs.
 */
package app.actions2;

import functions.Function0;
import functions.Function2;
import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;
import lang.Unit;
import app.compose.runtime.Composer;
import runtime.RuntimeHelpers;

public final class BillingNamedInvoker implements Function2 {

    public final String name;
    public final SubscriptionPlan state;
    public final boolean flag;
    public final Function0 callback;
    public final int flags;

    public BillingNamedInvoker(String name, SubscriptionPlan state, boolean flag, Function0 callback, int flags) {
        this.name = name;
        this.state = state;
        this.flag = flag;
        this.callback = callback;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int safeFlags = RuntimeHelpers.updateChangedFlags(this.flags | 1);
        BillingScreens.PlanOption(this.name, this.state, this.flag, this.callback, composer, safeFlags);
        return Unit.INSTANCE;
    }
}
