/*
 * Passes LinkType.TERMS_OF_USE to the stored Function1 every time it is invoked. The sink must be
 * non-null.
 */
package app.about;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class TermsOfUseAction implements Function0 {
    public final Function1 sink;

    public TermsOfUseAction(Function1 sink) {
        this.sink = sink;
    }

    @Override
    public final Object invoke() {
        this.sink.invoke(LinkType.TERMS_OF_USE);
        return Unit.INSTANCE;
    }
}
