/*
 * Binder proxy for camera-update requests: each method takes a parcel from s0, writes its
 * arguments, sends it with G under its own method code, and wraps the reply via Q3.b_2.d.
 */
package maps.remote;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactoryProxy extends e5.a_2 implements ICameraUpdateFactory {
    public CameraUpdateFactoryProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    @Override
    public final S4.b_2 zoomTo(float f) {
        Parcel obtainParcel = s0();
        obtainParcel.writeFloat(f);
        return Q3.b_2.d(G(obtainParcel, 4));
    }

    @Override
    public final S4.b_2 newLatLng(LatLng latLng) {
        Parcel obtainParcel = s0();
        e5.n_2.c(obtainParcel, latLng);
        return Q3.b_2.d(G(obtainParcel, 8));
    }

    @Override
    public final S4.b_2 newLatLngZoom(LatLng latLng, float f) {
        Parcel obtainParcel = s0();
        // The LatLng is written before the zoom, so the receiving side must read them in that
        // order.
        e5.n_2.c(obtainParcel, latLng);
        obtainParcel.writeFloat(f);
        return Q3.b_2.d(G(obtainParcel, 9));
    }
}
