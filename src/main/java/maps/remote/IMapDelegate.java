/*
 * Binder interface to a map. Add methods take option objects and return handles for the added
 * marker, polyline or circle. The camera is read as a CameraPosition and moved with an S4.b_2
 * update. Listeners for clicks, long clicks, markers, camera and location are registered through
 * set methods.
 */
package maps.remote;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.CameraPosition;

public interface IMapDelegate extends IInterface {
    e5.d_2 addMarker(k5.g_2 markerOptionsDelegate);

    e5.j_2 addPolyline(k5.s_2 imageAsset);

    e5.g_2 addCircle(k5.j_2 circleOptions);

    void clear() throws RemoteException;

    CameraPosition getCameraPosition();

    int getMapType();

    IPanoramaHolder getProjection();

    IUiSettingsDelegate getUiSettings();

    void recycle() throws RemoteException;

    void moveCamera(S4.b_2 update) throws RemoteException;

    void setLocationListener(i5.m_2 listener) throws RemoteException;

    Location getMyLocation();

    /**
     * Padding is given as left, top, right, bottom, in that order.
     */
    void setPadding(int left, int top, int right, int bottom) throws RemoteException;

    void setOnCameraChangeListener(i5.n_2 listener) throws RemoteException;

    void setOnMapClickListener(i5.k listener) throws RemoteException;

    void setOnMapLongClickListener(i5.f_2 listener) throws RemoteException;

    void setOnMarkerClickListener(i5.l_2 listener) throws RemoteException;

    void setOnCameraMoveListener(i5.e_2 listener) throws RemoteException;

    void setMapType(int type) throws RemoteException;

    void setTrafficEnabled(boolean enabled) throws RemoteException;
}
