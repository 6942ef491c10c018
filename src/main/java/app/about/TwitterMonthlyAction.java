package app.about;

import billing.BillingPeriod;

import androidx.compose.runtime.MutableState;

import hu.torsalor.menetrend.ui.main.MainActivity;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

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
                return AppUpdateManagerFactory.create((MainActivity) this.payload);
        }
    }
}
