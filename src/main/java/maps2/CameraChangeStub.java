/*
 * A binder stub for the camera-change listener interface that only keeps a reference to its map
 * fragment.
 */
package maps2;

import app.map.MapFragment;
import maps.remote.CameraListenerStub;

public final class CameraChangeStub extends CameraListenerStub {
    public final MapFragment fragment;
    public CameraChangeStub(MapFragment fragment) {
        super("com.google.android.gms.maps.internal.IOnCameraChangeListener");
        this.fragment = fragment;
    }
}
