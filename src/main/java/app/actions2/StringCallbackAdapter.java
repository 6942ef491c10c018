/*
 * Adapts a parameterless callback to a one-argument function taking a String: invoke checks that
 * the string is non-null, ignores its value, runs the wrapped callback and returns Unit.
 */
package app.actions2;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class StringCallbackAdapter implements Function1 {

    public final Function0 callback;

    public StringCallbackAdapter(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        Intrinsics.checkNotNullParameter((String) p1, "it");
        callback.invoke();
        return Unit.INSTANCE;
    }
}
