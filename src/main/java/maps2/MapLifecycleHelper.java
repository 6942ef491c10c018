/*
 * Lifecycle helper for MapFragment that creates the remote map session once both an activity and
 * an initializer are available. connectIfReady loads the remote creator for the activity and asks
 * it through w5 for a map view delegate. It passes a new MapSession to the initializer, then
 * registers every queued OnMapReadyCallback with the resulting session and empties the queue. A
 * g_2 raised during setup is caught and ignored, which can leave the helper without a session.
 */
package maps2;

import android.app.Activity;
import android.os.RemoteException;

import java.util.ArrayList;

import S4.a_2;
import S4.c_2;
import S4.e_2;

import I4.g_2;

import k5.l_2;

public final class MapLifecycleHelper extends a_2<MapSession>
{

    public final MapFragment fragment;
    public Activity activity;
    /**
     * Filled by MapFragment.getMapAsync while no session exists, and drained only after a session
     * has been handed to the initializer.
     */
    public final ArrayList<OnMapReadyCallback> pendingCallbacks;
    public e_2<MapSession> initializer;

    public MapLifecycleHelper(MapFragment fragment)
    {
        this.pendingCallbacks = new ArrayList();
        this.fragment = fragment;
    }

    public final void connectIfReady()
    {
        Activity activity = this.activity;
        // Returns at once when the activity or the initializer is missing, or when a session
        // already sits in field a.
        if (activity != null && this.initializer != null && this.a == null) {
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                synchronized (i5.a_2.class) {
                    i5.a_2.a(activity);
                }
                j5.n_2 remoteCreator = j5.l_2.a(this.activity);
                c_2 fragmentWrapper = new c_2(this.activity);
                j5.c_2 mapViewDelegate = remoteCreator.w5(fragmentWrapper);

                // A null delegate leaves field a unset and the queued callbacks in place for a
                // later call.
                if (mapViewDelegate == null) {
                    return;
                }
                this.initializer.a(new MapSession(this.fragment, mapViewDelegate));

                for (Object pendingCallback : pendingCallbacks) {
                    OnMapReadyCallback callback = (OnMapReadyCallback) pendingCallback;
                    // Relies on initializer.a having stored the new session in field a; the
                    // session object created above is not used directly.
                    MapSession session = this.a;
                    try {
                        session.mapDelegate.i4(new MapReadyStub(callback));
                    } catch (RemoteException e) {
                        throw new l_2(e);
                    }
                }
                this.pendingCallbacks.clear();
            } catch (RemoteException e2) {
                throw new l_2(e2);
            } catch (g_2 ignored) {
            }
        }
    }
}
