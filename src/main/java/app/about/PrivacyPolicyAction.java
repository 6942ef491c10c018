/*
 * Passes LinkType.PRIVACY_POLICY to the stored Function1 each time it is invoked. Nothing is
 * checked first, so the sink must be non-null.
 */
package app.about;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

public final class PrivacyPolicyAction implements Function0 {
    public final Function1 sink;

    public PrivacyPolicyAction(Function1 sink) {
        this.sink = sink;
    }

    @Override
    public final Object invoke() {
        this.sink.invoke(LinkType.PRIVACY_POLICY);
        return Unit.INSTANCE;
    }
}
