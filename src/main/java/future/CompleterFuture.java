/*
 * Wraps a completer in a future without keeping the completer alive. The completer is held only
 * through a WeakReference, while the inner a_2 delegate does the future work, and listener
 * registration, get, isDone and toString are passed straight to it. The delegate's l override
 * describes the future by the completer's a field, or reports that the completer has been
 * collected. A successful cancel detaches a completer that still exists by clearing its a and b
 * fields and calling o(null) on its c field.
 */
package future;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import future.a_2;
import future.b_2;

public final class CompleterFuture<T> implements k6.b_2<T> {

    public final WeakReference<b_2<T>> completerRef;
    public final a_2<T> delegate = new a_2<T>() {
        @Override
        public final String l() {
            final b_2<T> completer = completerRef.get();
            if (completer == null) {
                return "Completer object has been garbage collected, future will fail soon";
            } else {
                return "tag=[" + completer.a + "]";
            }
        }
    };

    public CompleterFuture(b_2<T> completer) {
        completerRef = new WeakReference<b_2<T>>(completer);
    }

    @Override
    public final void a(Runnable listener, Executor executor) {
        delegate.a(listener, executor);
    }

    @Override
    public final boolean cancel(boolean mayInterruptIfRunning) {
        final b_2<T> completer = completerRef.get();
        final boolean result = delegate.cancel(mayInterruptIfRunning);
        if (result && completer != null) {
            // detach the completer from this future
            completer.a = null;
            completer.b = null;
            completer.c.o(null);
        }
        return result;
    }

    @Override
    public final T get() throws InterruptedException {
        return delegate.get();
    }

    @Override
    public final T get(long timeout, TimeUnit unit) throws InterruptedException, TimeoutException {
        return delegate.get(timeout, unit);
    }

    @Override
    public final boolean isCancelled() {
        // Cancellation is judged by the type of the delegate's x value, so it counts only when x
        // holds an a_2.b_2.
        return delegate.x instanceof a_2.b_2;
    }

    @Override
    public final boolean isDone() {
        return delegate.isDone();
    }

    @Override
    public final String toString() {
        return delegate.toString();
    }
}
