/*
 * Function2 that, given a Composer and an Integer, calls EventItemCard again with the captured
 * modifier, alert and click handler; the Integer is only cast-checked.
 */
package ui.compose;

import kotlin.Unit;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

import app.transit.data.ServiceAlert;

public final class ComposableStateLambda implements Function2 {
    public ComposableStateLambda(Modifier modifier, ServiceAlert state, Function0 onClick, int changed) {
        this.modifier = modifier;
        this.state = state;
        this.provider = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 is ORed into the stored mask before updateChangedFlags, so a stored 4 goes in as
        // 5; the final field itself stays as it was.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

        EventItemCardKt.EventItemCard(modifier, state, provider, composer, flags);
        return Unit.INSTANCE;
    }

    public final int changed;
    public final Function0 provider;
    public final ServiceAlert state;
    public final Modifier modifier;
}
