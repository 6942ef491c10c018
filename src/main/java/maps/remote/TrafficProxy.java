/*
 * Binder proxy for the my-location setting, sent as an int through t0: enableMyLocation always
 * writes 1 under code 1, while setMyLocationEnabled writes 1 for true or 0 for false under code 3.
 */
package maps.remote;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class TrafficProxy extends e5.a_2 implements IUiSettingsDelegate {
    public TrafficProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    @Override
    public final void enableMyLocation() throws RemoteException {
        Parcel obtainParcel = s0();
        int i = e5.n_2.a;
        obtainParcel.writeInt(1);
        t0(obtainParcel, 1);
    }

    @Override
    public final void setMyLocationEnabled(boolean z) throws RemoteException {
        Parcel obtainParcel = s0();
        int i = e5.n_2.a;
        obtainParcel.writeInt(z ? 1 : 0);
        t0(obtainParcel, 3);
    }
}
