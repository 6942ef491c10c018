/*
 * Runs one of three actions picked by kind. Kind 0 passes LinkType.TWITTER to a listener, and kind
 * 1 sets a state holder to BillingPeriod.MONTHLY. Any other kind returns an object from a
 * component shared across calls in the static Y5.d_2.y, building the component on first use.
 */
package app.about;

import billing.BillingPeriod;

import U.s0_2;

import android.content.Context;

import hu.torsalor.menetrend.ui.main.MainActivity;

import gb.a_2;

import Ta.s_2;

public final class TwitterMonthlyAction implements a_2 {
    public final int kind;
    public final Object payload;

    public TwitterMonthlyAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object a() {
        switch (this.kind) {
            case 0:
                ((gb.l_2) this.payload).e(LinkType.TWITTER);
                return s_2.a;
            case 1:
                ((s0_2) this.payload).setValue(BillingPeriod.MONTHLY);
                return s_2.a;
            default:
                // For this kind the payload must be a MainActivity, or the cast throws.
                Context context = (MainActivity) this.payload;
                Y5.s_2 component;
                // The shared component is created once, from the application context when available.
                synchronized (Y5.d_2.class) {
                    // Because the check and the assignment both happen under the class lock, two
                    // callers cannot each build a component.
                    if (Y5.d_2.y == null) {
                        Context applicationContext = context.getApplicationContext();
                        // The static field keeps the application context rather than the activity,
                        // so it does not hold on to the activity.
                        if (applicationContext != null) {
                            context = applicationContext;
                        }
                        Y5.d_2.y = new Y5.s_2(new X2.j_2(context));
                    }
                    component = Y5.d_2.y;
                }
                return (Y5.b_2) ((Z5.c_2) component.x).a_8();
        }
    }
}
