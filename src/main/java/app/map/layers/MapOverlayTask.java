package app.map.layers;

import app.map.MapFragment;

import Ua.t_2;

import Z2.b_2;

import U2.g_2;

import android.content.Context;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.LinkedHashSet;
import java.util.List;

public abstract class MapOverlayTask {
    public final Object taskExecutor;
    public Context appContext;
    
    public Object lastPosition;
    public Object lastBounds;
    public Object lock;
    
    public MapOverlayTask(MapFragment task) {
        this.taskExecutor = task;
    }

    /**
     * Always stores the new viewport, and reports whether the position or the bounds differ from
     * the stored ones. On the first call the stored values are null, so it reports a change.
     */
    public boolean updateViewport(CameraPosition position, LatLngBounds bounds) {
        boolean positionChanged = !position.equals((CameraPosition) lastPosition);
        boolean boundsChanged = !bounds.equals((LatLngBounds) lastBounds);

        lastPosition = position;
        lastBounds = bounds;
        return positionChanged | boundsChanged;
    }

    public abstract void onLoadStarted();

    public abstract void onLoadCanceled();

    public abstract Object loadResult();

    /**
     * Bounds equal to the last published ones schedule no work. The check and the store run under
     * lock, so concurrent publishers cannot both pass the check for the same bounds.
     */
    public void publish(Object bounds) {
        synchronized (lock) {
            if (lastBounds != null && lastBounds.equals(bounds)) {
                return;
            }
            lastBounds = bounds;
            List<?> tasks = t_2.Y((LinkedHashSet<?>) lastPosition);
            ((b_2) taskExecutor).b().execute(new g_2(tasks, 0, this));
        }
    }
    
    /**
     * Keeps the application context rather than the one passed in, so the layer does not hold on
     * to a shorter-lived context.
     */
    public MapOverlayTask(Context context, b_2 taskExecutor) {
        this.taskExecutor = taskExecutor;
        Context appContext = context.getApplicationContext();
        this.appContext = appContext;
        this.lock = new Object();
        this.lastPosition = new LinkedHashSet<>();
    }
}
