/*
 * Receiving side of a binder location callback: for code 1 it unwraps a Location from the passed
 * binder. When the fragment has a map and is following location, it moves the camera to that
 * point; other codes return false.
 */
package maps.remote;

import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import app.map.MapFragment2;

public abstract class MyLocationStub extends e5.m_2 {
    public MyLocationStub(String str) {
        super(str);
    }

    @Override
    public final boolean G(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            S4.b_2 wrapper = S4.b_2.a_2.s0(parcel.readStrongBinder());
            e5.n_2.b(parcel);
            i5.m_2 listener = (i5.m_2) this;
            Location location = (Location) S4.c_2.t0(wrapper);
            MapFragment2 fragment = listener.x;
            U4.c_2 map = fragment.map;
            if (map != null && fragment.followingLocation) {
                // Keep the current zoom level, clamped to the range 16..18
                int zoom = (int) Math.round(Math.min(Math.max(16.0d, Math.floor(map.g().y)), 18.0d));
                fragment.map.f(D3.d_2.g(new LatLng(location.getLatitude(), location.getLongitude()), zoom));
            }
            parcel2.writeNoException();
            return true;
        }
        return false;
    }
}
