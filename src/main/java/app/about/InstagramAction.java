/*
 * Passes LinkType.INSTAGRAM to the stored Function1 on every invocation. The sink is called
 * without any check, so it must be non-null.
 */
package app.about;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class InstagramAction implements Function0 {
    public final Function1 sink;

    public InstagramAction(Function1 sink) {
        this.sink = sink;
    }

    @Override
    public final Object invoke() {
        this.sink.invoke(LinkType.INSTAGRAM);
        return Unit.INSTANCE;
    }
}
