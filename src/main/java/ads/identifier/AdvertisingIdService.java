/*
 * Binder interface for reading an advertising id and two tracking flags; every call may throw
 * RemoteException.
 */
package ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface AdvertisingIdService extends IInterface
{

    public abstract String getId()
        throws RemoteException;

    public abstract boolean isLimitAdTrackingEnabled()
        throws RemoteException;

    public abstract boolean isTrackingRestricted()
        throws RemoteException;
}
