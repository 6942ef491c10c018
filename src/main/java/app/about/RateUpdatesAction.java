/*
 * Sends one destination to the stored Function1: kind 0 sends LinkType.RATE, and any other kind
 * sends ScreenType.UPDATES.
 */
package app.about;

import app.home.region.ScreenType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class RateUpdatesAction implements Function0 {
    public final int kind;
    public final Function1 sink;

    public RateUpdatesAction(int kind, Function1 sink) {
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.sink.invoke(LinkType.RATE);
                return Unit.INSTANCE;
            // Any non-zero kind, negative ones included, falls through to the updates screen.
            default:
                this.sink.invoke(ScreenType.UPDATES);
                return Unit.INSTANCE;
        }
    }
}
