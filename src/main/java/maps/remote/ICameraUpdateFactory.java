/*
 * Binder interface building camera updates for a zoom level, a position, or both.
 */
package maps.remote;

import android.os.IInterface;

import com.google.android.gms.maps.model.LatLng;

public interface ICameraUpdateFactory extends IInterface {
    S4.b_2 zoomTo(float f);

    S4.b_2 newLatLng(LatLng latLng);

    S4.b_2 newLatLngZoom(LatLng latLng, float f);
}
