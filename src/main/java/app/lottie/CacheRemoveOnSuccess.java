/*
 * Success counterpart of the error callback: it drops its key from the factory cache, sets the
 * shared loaded flag, and calls notifyIdle(true) when no entries remain. The composition argument
 * is cast but not otherwise used.
 */
package app.lottie;

import java.util.concurrent.atomic.AtomicBoolean;

public final class CacheRemoveOnSuccess implements ResultCallback {
    public final String key;
    public final AtomicBoolean loaded;

    public CacheRemoveOnSuccess(String str, AtomicBoolean atomicBoolean) {
        this.key = str;
        this.loaded = atomicBoolean;
    }

    @Override
    public final void onResult(Object obj) {
        LottieComposition lottieComposition = (LottieComposition) obj;
        LottieCompositionFactory.cache.remove(this.key);
        this.loaded.set(true);
        if (LottieCompositionFactory.cache.size() == 0) {
            LottieCompositionFactory.notifyIdle(true);
        }
    }
}
