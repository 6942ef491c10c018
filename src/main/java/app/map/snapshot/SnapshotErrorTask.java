/*
 * Runnable that fails a request through the snapshotter. If its field e is non-null, it resumes
 * the Continuation stored in that object's x field with a failure wrapping a StaticMapException
 * built from message, then clears d and e. When e is already null the task does nothing, so
 * running it again after the first run has no effect.
 */
package app.map.snapshot;

import app.flow.context.Continuation;
import app.result.Result;
import app.result.ResultKt;
import app.staticmap.StaticMapException;

import com.google.android.gms.internal.ads.YT;
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter;

public final class SnapshotErrorTask implements Runnable {
    public final MapSnapshotter snapshotter;
    public final String message;

    public SnapshotErrorTask(MapSnapshotter snapshotter, String message) {
        this.snapshotter = snapshotter;
        this.message = message;
    }

    @Override
    public final void run() {
        MapSnapshotter snapshotter = this.snapshotter;
        YT callback = snapshotter.e;
        if (callback != null) {
            String message = this.message;
            Result.Failure result = ResultKt.failure(new StaticMapException(message));
            ((Continuation) callback.x).resumeWith(result);
            // The pending request is finished, so drop its state.
            snapshotter.d = null;
            snapshotter.e = null;
        }
    }
}
