/*
 * Kotlin Function1 whose invoke casts its argument to Throwable and throws it through sneakyThrow.
 */
package app.map.layers;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/** Rethrows a non-null throwable; otherwise returns the unit value. */
public final class FailureRethrower implements Function1 {
    @Override
    public final Object invoke(Object e) {
        Throwable e2 = (Throwable) e;
        if (e2 != null) {
            throw FailureRethrower.<RuntimeException>sneakyThrow(e2);
        }
        return Unit.INSTANCE;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to the type parameter is unchecked, so a checked exception leaves without
        // wrapping or a throws clause.
        throw (T) thrown;
    }
}
