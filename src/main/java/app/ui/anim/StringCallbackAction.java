/*
 * Adapts a no-argument callback to a function of one string. The string must be non-null, because
 * Intrinsics throws on null, and it is then discarded before the callback runs.
 */
package app.ui.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class StringCallbackAction implements Function1 {
    public final Function0 callback;

    public StringCallbackAction(Function0 callback) {
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object obj) {
        String str = (String) obj;
        Intrinsics.checkNotNullParameter(str, "it");
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
