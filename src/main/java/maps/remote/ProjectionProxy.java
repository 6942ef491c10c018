/*
 * Binder proxy with one call: it sends an s0 parcel with no added arguments under code 3, reads a
 * k5.u_2 from the reply through its CREATOR, then recycles the reply.
 */
package maps.remote;

import android.os.IBinder;
import android.os.Parcel;

public final class ProjectionProxy extends e5.a_2 implements IPanoramaHolder {
    public ProjectionProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }

    @Override
    public final k5.u_2 getPanoramaDelegate() {
        Parcel transactForResult = G(s0(), 3);
        k5.u_2 result = (k5.u_2) e5.n_2.a(transactForResult, k5.u_2.CREATOR);
        transactForResult.recycle();
        return result;
    }
}
