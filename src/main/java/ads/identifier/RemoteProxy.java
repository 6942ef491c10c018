/*
 * Base proxy that holds an IBinder, returns it from asBinder, and runs synchronous transactions
 * through transactAndRead.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface
{
    public final IBinder binder;

    public RemoteProxy(IBinder iBinder)
    {
        binder = iBinder;
    }

    /**
     * Takes ownership of the request and recycles it in every case. The returned reply belongs to
     * the caller, who must recycle it. readException rethrows an error that the remote side wrote
     * into the reply.
     */
    public final Parcel transactAndRead(Parcel parcel, int i)
        throws RemoteException
    {
        Parcel parcel1 = Parcel.obtain();
        try {
            binder.transact(i, parcel, parcel1, 0);
            parcel1.readException();
        } catch (RuntimeException e) {
            parcel1.recycle();
            throw e;
        } finally {
            parcel.recycle();
        }
        return parcel1;
    }

    @Override
    public final IBinder asBinder()
    {
        return binder;
    }
}
