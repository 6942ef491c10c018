/*
 * Binder stub that delivers the remote map-ready event to an OnMapReadyCallback. For transaction
 * code 1 it reads the map delegate binder. It uses the local interface when queryLocalInterface
 * returns a j5.b_2, and otherwise wraps the binder in an o_2 proxy. It then hands a c_2 wrapper of
 * that delegate to the callback and writes an empty reply.
 */
package maps2;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import U4.c_2;

import maps.remote.o_2;

public final class MapReadyStub extends e5.m_2 {

    public final OnMapReadyCallback callback;

    public MapReadyStub(OnMapReadyCallback callback) {
        this.callback = callback;
        super("com.google.android.gms.maps.internal.IOnMapReadyCallback");
    }

    @Override
    public final boolean G(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            IBinder readStrongBinder = data.readStrongBinder();
            j5.b_2 mapDelegate;
            // A null binder produces a c_2 that wraps null, and the callback is still invoked.
            if (readStrongBinder == null) {
                mapDelegate = null;
            } else {
                IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.maps.internal.IGoogleMapDelegate");
                mapDelegate = queryLocalInterface instanceof j5.b_2 ? (j5.b_2) queryLocalInterface : new o_2(readStrongBinder, "com.google.android.gms.maps.internal.IGoogleMapDelegate");
            }
            e5.n_2.b(data);
            c_2 googleMap = new c_2(mapDelegate);
            callback.onMapReady(googleMap);
            reply.writeNoException();
            return true;
        }
        return false;
    }
}
