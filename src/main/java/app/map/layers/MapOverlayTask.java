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
        boolean positionChanged = !position.equals(lastPosition);
        boolean boundsChanged = !bounds.equals((LatLngBounds) lastBounds);

        lastPosition = position;
        lastBounds = bounds;
        return positionChanged | boundsChanged;
    }

    /** The context of MapFragment's view, which the layer draws its marker icons and labels with. */
    public void setContext(Context context) {
        this.appContext = context;
    }

    /**
     * The map is ready: the layer keeps it and takes the camera and visible bounds it has now, so
     * that it can load its first contents before any camera move.
     */
    public void attachToMap(GoogleMap map, CameraPosition position, LatLngBounds bounds) {
        this.lock = map;
        updateViewport(position, bounds);
    }

    /** MapFragment pauses; a layer that polls for data stops polling here. */
    public void pause() {
    }

    /** MapFragment resumes with its map; a layer that polls for data starts again here. */
    public void resume() {
    }

    /** MapFragment is destroyed; a layer drops its pending work here. */
    public void onDestroy() {
    }

    public abstract void onLoadStarted();

    public abstract void onLoadCanceled();

    public abstract Object loadResult();
}
