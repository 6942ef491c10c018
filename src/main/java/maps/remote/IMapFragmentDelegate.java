/*
 * Binder interface giving the API version, the camera-update factory and per-view map delegates;
 * context, saved state and camera start all pass through S4.c_2 wrappers.
 */
package maps.remote;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMapFragmentDelegate extends IInterface {
    int getApiVersion();

    ICameraUpdateFactory getCameraUpdateFactory();

    IMapViewDelegate getMapDelegate(S4.c_2 objectWrapper);

    e5.q_2 getObjectWrapper();

    void onSaveState(S4.c_2 objectWrapper) throws RemoteException;

    void setContext(S4.c_2 objectWrapper) throws RemoteException;

    void startCamera(S4.c_2 objectWrapper, int i) throws RemoteException;
}
