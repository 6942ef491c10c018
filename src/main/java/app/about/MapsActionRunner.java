/*
 * Zero-argument callback that, by kind, sends LinkType.MAPS or Boolean.TRUE to a Function1 target.
 * Any other kind tracks analytics, then confirms and submits a ScreenViewModel read from the
 * target holder.
 */
package app.about;

import androidx.lifecycle.l0_2;

import app.analytics.Analytics;
import app.screen.ScreenViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MapsActionRunner implements Function0 {

    public final int kind;

    public final Object target;

    public MapsActionRunner(int kind, Object target) {this.kind = kind; this.target = target;}

    @Override
    public final Object invoke() {
        int i = kind;

        switch (i){
            case 0:
                LinkType linkType = LinkType.MAPS;
                ((Function1) target).invoke(linkType);
                return Unit.INSTANCE;
            case 1:
                Boolean bool = Boolean.TRUE;
                ((Function1) target).invoke(bool);
                return Unit.INSTANCE;
            default:
                Analytics.INSTANCE.track();
                ScreenViewModel value = (ScreenViewModel) ((l0_2) target).getValue();
                Boolean bool2 = Boolean.TRUE;

                // The confirmed flag is set before submit is called, so it already holds true when
                // submit runs.
                value.confirmed.setValue(bool2);
                value.submit();
                return Unit.INSTANCE;
        }

    }
}
