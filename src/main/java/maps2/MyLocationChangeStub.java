/*
 * A binder stub for the my-location-change listener interface that only holds the MapFragment2 it
 * was created with.
 */
package maps2;

import app.map.MapFragment2;
import maps.remote.MyLocationStub;

public final class MyLocationChangeStub extends MyLocationStub {
    public final MapFragment2 fragment;
    public MyLocationChangeStub(MapFragment2 fragment) {
        super("com.google.android.gms.maps.internal.IOnMyLocationChangeListener");
        this.fragment = fragment;
    }
}
