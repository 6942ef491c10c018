package app.map.layers;

import app.map.MapFragment;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLngBounds;


public abstract class MapOverlayTask {
    public final Object taskExecutor;
    public Context appContext;
    
    public CameraPosition lastPosition;
    public Object lastBounds;
    public GoogleMap lock;
    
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
}
