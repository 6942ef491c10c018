package app.map;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.mapbox.mapboxsdk.maps.Style;

import java.util.concurrent.Callable;

/**
 * One runnable for several actions chosen by kind: 0 hands a loaded style to the map fragment, 1
 * settles the constraint-tracking worker's future, and any other value runs a callable into a
 * result future.
 */
public final class TaskRunnable implements Runnable {
    // Selects which of the bundled actions run() performs.
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((CommonMapFragment) this.target).onStyleLoaded((Style) this.argument);
                return;
            case 1:
                ConstraintTrackingWorker constraintTrackingWorker = (ConstraintTrackingWorker) this.target;
                k6.b_2 innerFuture = (k6.b_2) this.argument;
                // Under the worker's lock, a set F completes the future with Retry instead of
                // having it follow the inner future.
                synchronized (constraintTrackingWorker.E) {
                    if (constraintTrackingWorker.F) {
                        Y2.c_2<ListenableWorker.Result> future = constraintTrackingWorker.G;
                        String tag = a3.c_2.a;
                        future.k(new ListenableWorker.Result.Retry());
                    } else {
                        constraintTrackingWorker.G.m(innerFuture);
                    }
                }
                return;
            default:
                Callable callable = (Callable) this.target;
                i1.a_2 resultFuture = ((t6.k$a) this.argument).this$0;
                // A failing callable fails the future rather than throwing on this thread.
                try {
                    resultFuture.o(callable.call());
                } catch (Exception e) {
                    resultFuture.p(e);
                }
                return;
        }
    }
}
