/*
 * Failure callback that removes its key from the factory cache, marks the shared flag as done, and
 * calls notifyIdle(true) once the cache is empty; the throwable itself is cast but never
 * inspected.
 */
package app.lottie;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheRemoveOnError implements ResultCallback {
    public final String key;
    public final AtomicBoolean done;

    public CacheRemoveOnError(String str, AtomicBoolean atomicBoolean) {
        this.key = str;
        this.done = atomicBoolean;
    }

    @Override
    public final void onResult(Object obj) {
        Throwable th = (Throwable) obj;
        LottieCompositionFactory.cache.remove(this.key);
        this.done.set(true);
        if (LottieCompositionFactory.cache.size() == 0) {
            LottieCompositionFactory.notifyIdle(true);
        }
    }
}
