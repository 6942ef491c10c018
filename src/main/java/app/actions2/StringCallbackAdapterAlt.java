/*
 * Wraps a parameterless callback as a function of one String: a null argument throws before the
 * callback runs, and any non-null value is discarded before the callback is run and Unit returned.
 */
package app.actions2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StringCallbackAdapterAlt implements Function1 {

    public final Function0 callback;

    public StringCallbackAdapterAlt(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter((String) p1, "it");
        callback.invoke();
        return Unit.INSTANCE;
    }
}
