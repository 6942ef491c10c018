/*
 * Receiving side of a binder long-click callback: G handles only code 1. It reads a LatLng, logs
 * map_longclick and opens a place menu for that point on the fragment; other codes return false.
 */
package maps.remote;

import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

import analytics.Analytics;

import app.map.MapFragment;
import app.place.PlaceMenuPresenter;

public abstract class MapLongClickStub extends e5.m_2 {
    public MapLongClickStub(String str) {
        super(str);
    }

    @Override
    public final boolean G(int i, Parcel parcel, Parcel parcel2) {
        if (i == 1) {
            LatLng latLng = (LatLng) e5.n_2.a(parcel, LatLng.CREATOR);
            e5.n_2.b(parcel);
            // The cast requires the concrete instance to be an i5.f_2, whose x field holds the
            // fragment.
            MapFragment fragment = ((i5.f_2) this).x;
            Analytics.logEvent(Analytics.INSTANCE, "map_longclick", null, 6);
            double latitude = latLng.x;
            fragment.showPlaceMenu(new PlaceMenuPresenter(fragment, fragment.state.value, latitude, latLng.y));
            parcel2.writeNoException();
            return true;
        }
        return false;
    }
}
