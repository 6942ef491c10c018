/*
 * Holds one process-wide ListenerRegistry, created on first request from the application context.
 * Double-checked locking on the volatile field ensures concurrent first callers share a single
 * instance.
 */
package app.lottie;

import android.content.Context;

import app.widget2.ListenerRegistry;
import app.widget2.LruCache;

public final class CompositionCache {
    public static volatile LruCache sharedCache;
    public static volatile ListenerRegistry sharedComposition;

    public static ListenerRegistry getInstance(Context context) {
        // Taking the application context keeps the singleton from holding on to an Activity or
        // another short-lived context.
        Context applicationContext = context.getApplicationContext();
        ListenerRegistry listenerRegistry = sharedComposition;
        if (listenerRegistry == null) {
            synchronized (ListenerRegistry.class) {
                listenerRegistry = sharedComposition;
                if (listenerRegistry == null) {
                    listenerRegistry = new ListenerRegistry(0, new ContextProvider(applicationContext));
                    sharedComposition = listenerRegistry;
                }
            }
        }
        return listenerRegistry;
    }
}
