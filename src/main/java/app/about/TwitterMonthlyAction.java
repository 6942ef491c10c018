package app.about;

import billing.BillingPeriod;

import androidx.compose.runtime.MutableState;

import android.content.Context;

import hu.torsalor.menetrend.ui.main.MainActivity;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.google.android.play.core.appupdate.AppUpdateManager;

/**
 * The payload must match kind: 0 takes a link sink, 1 takes the billing period state, and any
 * other kind takes the main activity.
 */
public final class TwitterMonthlyAction implements Function0 {
    public final int kind;
    public final Object payload;

    public TwitterMonthlyAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                ((Function1) this.payload).invoke(LinkType.TWITTER);
                return Unit.INSTANCE;
            case 1:
                ((MutableState) this.payload).setValue(BillingPeriod.MONTHLY);
                return Unit.INSTANCE;
            default:
                Context context = (MainActivity) this.payload;
                Y5.s_2 component;
                // The shared component is created once, from the application context when available.
                synchronized (Y5.d_2.class) {
                    if (Y5.d_2.y == null) {
                        Context applicationContext = context.getApplicationContext();
                        if (applicationContext != null) {
                            context = applicationContext;
                        }
                        Y5.d_2.y = new Y5.s_2(new X2.j_2(context));
                    }
                    component = Y5.d_2.y;
                }
                return (AppUpdateManager) ((Z5.c_2) component.x).a_8();
        }
    }
}
