/*
 * Client proxy for the advertising-id service. Each method writes the interface descriptor into a
 * fresh request Parcel, sends it through transactAndRead under its own transaction code, then
 * decodes the reply and recycles it. transactAndRead recycles the request itself, so each method
 * reuses its local variable for the reply.
 */
package ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdProxy extends RemoteProxy
    implements AdvertisingIdService
{

    public AdvertisingIdProxy(IBinder ibinder)
    {
        super(ibinder);
    }

    @Override
    public final boolean isLimitAdTrackingEnabled()
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        int flags = ParcelFlags.value;
        // Only this call carries an argument: the int 1, written after the descriptor.
        parcel.writeInt(1);
        // Transaction code 2; from here the variable holds the reply, not the request.
        parcel = transactAndRead(parcel, 2);
        boolean flag = false;
        int i = parcel.readInt();
        // Booleans come back as ints, and any non-zero value reads as true.
        if(i != 0)
            flag = true;
        parcel.recycle();
        return flag;
    }

    @Override
    public final String getId()
        throws RemoteException
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // Code 1; the reply holds the id as a single string.
        parcel = transactAndRead(parcel, 1);
        String s = parcel.readString();
        parcel.recycle();
        return s;
    }

    @Override
    public final boolean isTrackingRestricted()
        throws RemoteException
    {
        Parcel parcel;
        boolean flag;
        parcel = Parcel.obtain();
        parcel.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        // Code 6, decoded the same way as code 2.
        parcel = transactAndRead(parcel, 6);
        int flags = ParcelFlags.value;
        int i;

        {
        flag = false;
        i = parcel.readInt();
        if(i != 0)
            flag = true;
        
        }
        parcel.recycle();
        return flag;
    }
}
