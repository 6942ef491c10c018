/*
 * Creates and starts a U.O0_2 for a view, then binds it to the view's attach state and lifecycle.
 * The context comes from a thread-dependent source. An optional U.B0_2 wrapper is added, and an
 * h0.g_2 element is created if the context lacks one.
 */
package platform;

import H0.j2_2;
import H0.k1_2;
import H0.n0_2;
import H0.n2;
import H0.o2_2;

import android.os.Looper;
import android.view.View;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;

public final class ComposeViewFactory implements j2_2 {

    @Override
    public final U.O0_2 a(View view) {
        final CoroutineContext emptyContext = EmptyCoroutineContext.INSTANCE;
        CoroutineContext dispatcherContext;
        // Off the main thread, a null from n0_2.M.get() stops creation with IllegalStateException.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatcherContext = (CoroutineContext) n0_2.L.getValue();
        } else {
            dispatcherContext = (CoroutineContext) n0_2.M.get();
            if (dispatcherContext == null) {
                throw new IllegalStateException("no AndroidUiDispatcher for this thread");
            }
        }
        final CoroutineContext newContext = dispatcherContext.plus(emptyContext);
        final U.j0_2 frameClock = newContext.get(U.j0_2.a_2.x);
        U.B0_2 clock;
        if (frameClock != null) {
            clock = new U.B0_2(frameClock);
            final U.f0_2 latch = clock.y;
            synchronized (latch.a) {
                latch.d = false;
            }
        } else {
            clock = null;
        }
        // ref stays empty when the context already has an h0.g_2 element. It holds the new k1_2
        // only when one is created here; o2_2 receives ref either way.
        final Ref.ObjectRef ref = new Ref.ObjectRef();
        h0.g_2 durationScale = newContext.get(h0.g_2.a_2.x);
        if (durationScale == null) {
            durationScale = new k1_2();
            ref.element = durationScale;
        }
        // With plus, elements on the right replace elements with the same key, so the wrapper and
        // duration element override matching base entries.
        final CoroutineContext recomposerContext = newContext.plus(clock != null ? clock : emptyContext).plus(durationScale);
        final U.O0_2 composer = new U.O0_2(recomposerContext);
        composer.E();
        final xb.c_2 composerScope = app.flow.context.E_2.a(recomposerContext);
        final androidx.lifecycle.E_2 owner = androidx.lifecycle.p0_2.a(view);
        final androidx.lifecycle.s_2 composerLifecycle = owner != null ? owner.a() : null;
        // If no lifecycle is found, Y5.d_2.n receives the message and throw null follows, so
        // creation ends in an exception.
        if (composerLifecycle == null) {
            Y5.d_2.n("ViewTreeLifecycleOwner not found from " + view);
            throw null;
        }
        view.addOnAttachStateChangeListener(new n2(view, composer));
        composerLifecycle.a(new o2_2(composerScope, clock, composer, ref, view));
        return composer;
    }
}
