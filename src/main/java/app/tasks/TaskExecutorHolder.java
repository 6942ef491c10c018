/*
 * Process-wide holder, created lazily with double-checked locking on a volatile field, that owns
 * one HandlerHolder used for disk I/O and main-thread posting. postToMainThread builds the
 * main-looper handler on first use and posts through it afterwards.
 */
package app.tasks;

import app.color.ColorUtils;

import android.os.Looper;

public final class TaskExecutorHolder extends ColorUtils {
    public static volatile TaskExecutorHolder instance;
    public static final DiskIOExecutor diskIOExecutor = new DiskIOExecutor();
    public final HandlerHolder handlerHolder = new HandlerHolder();

    public TaskExecutorHolder() {
        super(0);
    }

    public static TaskExecutorHolder getInstance() {
        if (instance != null) {
            return instance;
        }
        synchronized (TaskExecutorHolder.class) {
            if (instance == null) {
                instance = new TaskExecutorHolder();
            }
        }
        return instance;
    }

    public final void postToMainThread(Runnable runnable) {
        HandlerHolder handlerHolder = this.handlerHolder;
        // Lazily create the main-thread handler under the holder's lock.
        if (handlerHolder.mainHandler == null) {
            Object obj = handlerHolder.lock;
            synchronized (obj) {
                if (handlerHolder.mainHandler == null) {
                    handlerHolder.mainHandler = HandlerHolder.createHandler(Looper.getMainLooper());
                }
            }
        }
        // The same handler is reused for later posts, and its runnables run in posting order on
        // the main thread's looper.
        handlerHolder.mainHandler.post(runnable);
    }
}
