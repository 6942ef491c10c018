package ui.compose;

import core.Unit;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Lambda0;
import functions.Lambda2;

import alerts.ServiceAlert;

public final class ComposableStateLambda implements Lambda2 {
    /**
     * The click callback is held as provider and passed to the card as it is.
     */
    public ComposableStateLambda(androidx.compose.ui.d_2 modifier, ServiceAlert state, Lambda0 onClick, int changed) {
        this.modifier = modifier;
        this.state = state;
        this.provider = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 set forces recomposition of the card with the captured arguments.
        int flags = BuildersKt.updateChangedFlags(this.changed | 1);

        EventItemCardKt.EventItemCard(modifier, state, provider, composer, flags);
        return Unit.INSTANCE;
    }

    public final int changed;
    public final Lambda0 provider;
    public final ServiceAlert state;
    public final androidx.compose.ui.d_2 modifier;
}
