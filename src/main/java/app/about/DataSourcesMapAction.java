/*
 * Sends one destination to the stored Function1 when invoked: kind 0 sends LinkType.DATA_SOURCES,
 * and any other value sends ScreenType.MAP.
 */
package app.about;

import app.home.region.ScreenType;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class DataSourcesMapAction implements Function0 {
    public final int kind;
    public final Function1 sink;

    public DataSourcesMapAction(int kind, Function1 sink) {
        this.kind = kind;
        this.sink = sink;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.sink.invoke(LinkType.DATA_SOURCES);
                return Unit.INSTANCE;
            // Every kind other than 0, negative values included, lands here and sends the map
            // screen.
            default:
                this.sink.invoke(ScreenType.MAP);
                return Unit.INSTANCE;
        }
    }
}
