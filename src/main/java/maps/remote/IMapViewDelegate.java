/*
 * Binder interface for a hosted map view whose methods follow the view lifecycle: initialize with
 * wrapped context, options and saved bundle, and createView from wrapped inflater and container.
 * Start, resume, pause, stop and destroy calls follow, plus a map request through an i5.h_2
 * callback.
 */
package maps.remote;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.GoogleMapOptions;

public interface IMapViewDelegate extends IInterface {
    void initialize(S4.c_2 context, GoogleMapOptions options, Bundle savedInstanceState) throws RemoteException;

    S4.b_2 createView(S4.c_2 inflater, S4.c_2 container, Bundle savedInstanceState);

    void onCreate(Bundle savedInstanceState) throws RemoteException;

    void onResume() throws RemoteException;

    void onPause() throws RemoteException;

    void onDestroy() throws RemoteException;

    void onLowMemory() throws RemoteException;

    void getMapAsync(i5.h_2 callback) throws RemoteException;

    void startMap() throws RemoteException;

    void onStart() throws RemoteException;

    void onStop() throws RemoteException;

    void onSaveInstanceState(Bundle outState);
}
