/*
 * Binder interface for the my-location setting: enable it, or set it from a flag.
 */
package maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface IUiSettingsDelegate extends IInterface {
    void enableMyLocation() throws RemoteException;

    void setMyLocationEnabled(boolean enabled) throws RemoteException;
}
