/*
 * Callable whose call method always throws a NullPointerException, because it throws null.
 */
package app.lottie;

import java.util.concurrent.Callable;

public final class PlaceholderCallable implements Callable {
    @Override
    public final Object call() {
        throw null;
    }
}
