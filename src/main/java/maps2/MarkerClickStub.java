/*
 * Binder stub that handles marker clicks on behalf of a MapScreenFragment. For transaction code 1
 * it reads the marker and takes its id through k. It logs a marker_click analytics event typed as
 * station, stop, vehicle or other and replies with 0.
 */
package maps2;

import android.os.Parcel;
import android.os.RemoteException;

import L4.m_2;

import k5.l_2;

import analytics.Analytics;

import app.map.MapScreenFragment;
import app.map.layers.StopsMapLayer;

public final class MarkerClickStub extends e5.m_2 {

    public final MapScreenFragment listener;

    public MarkerClickStub(MapScreenFragment mapFragment) {
        this.listener = mapFragment;
        super("com.google.android.gms.maps.internal.IOnMarkerClickListener");
    }

    @Override
    public final boolean G(int code, Parcel data, Parcel reply) {
        if (code == 1) {
            e5.d_2 marker = e5.c_2.s0(data.readStrongBinder());
            e5.n_2.b(data);
            m_2.j(marker);
            MapScreenFragment mapFragment = listener;
            String id;
            try {
                if (false) {
                    throw (RemoteException) null;
                }
                id = marker.k();
            } catch (RemoteException e) {
                throw new l_2(e);
            }
            StopsMapLayer stopsPresenter = mapFragment.stopsPresenter;
            String type;
            if (stopsPresenter.stopsByMarkerId.containsKey(id) || stopsPresenter.clusterStopsByMarkerId.containsKey(id)) {
                // An id found in either stop map counts as station when getStopByMarkerId returns
                // null for it, and counts as stop otherwise.
                type = mapFragment.stopsPresenter.getStopByMarkerId(id) == null ? "station" : "stop";
            } else if (mapFragment.shapeLayer.shapesByMarkerId.containsKey(id)) {
                type = "stop";
            } else {
                type = mapFragment.vehicleLayer.vehiclesByMarkerId.containsKey(id) ? "vehicle" : "other";
            }
            Analytics.logInteractionWithDefault(Analytics.INSTANCE, "marker_click", type, 4);
            reply.writeNoException();
            // The int 0 written after the no-exception header is the call's result. Nothing beyond
            // logging happens here, unlike the info-window stub.
            reply.writeInt(0);
            return true;
        }
        return false;
    }
}
