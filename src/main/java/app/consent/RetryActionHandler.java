/*
 * Adapts a no-argument retry callback to a one-argument function: the argument must be a non-null
 * String, then onRetry runs and Unit is returned.
 */
package app.consent;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class RetryActionHandler implements Function1 {

    public final Function0 onRetry;

    public RetryActionHandler(Function0 onRetry) {
        this.onRetry = onRetry;
    }

    @Override
    public final Object invoke(Object str) {
        Intrinsics.checkNotNullParameter((String) str, "it");
        this.onRetry.invoke();
        return Unit.INSTANCE;
    }
}
