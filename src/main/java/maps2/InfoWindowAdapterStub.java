/*
 * Receives info-window requests as binder transactions and replies with a view wrapped in an
 * ObjectHolder. Transaction 1 always replies with an empty holder. Transaction 2 records the
 * marker on the map fragment and builds content for it. For that, it looks the marker ID up in the
 * shape layer, then the stops presenter, then the clustered stop groups and finally the vehicle
 * layer's stations. Any other code returns false and is left unhandled.
 */
package maps2;

import android.os.Parcel;
import android.os.RemoteException;
import android.view.View;

import app.map.MapFragment;
import app.map.layers.StopsMapLayer;
import app.transit.data.Station;
import app.transit.data.StopGroup;
import app.util3.TransitViews;
import maps.common.Checks;
import maps.dynamic.ObjectHolder;
import maps.internal.MarkerDelegate;
import maps.internal.MarkerDelegateStub;
import maps.internal.ParcelUtil;
import maps.internal.RemoteStub;
import maps.model.MapMarker;
import maps.model.RemoteCallException;
import transit.model.Stop;
import ui.host.ActivityResolver;

public final class InfoWindowAdapterStub extends RemoteStub {
    public final MapFragment.Placeholder placeholder;
    public InfoWindowAdapterStub(MapFragment.Placeholder placeholder) {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter");
        this.placeholder = placeholder;
    }

    @Override
    public final boolean onTransact(int i, Parcel parcel, Parcel parcel2) {
        View view = null;
        if (i == 1) {
            MarkerDelegate delegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
            ParcelUtil.enforceNoDataAvail(parcel);
            Checks.checkNotNull(delegate);
            ObjectHolder<View> emptyWindow = new ObjectHolder<>(null);
            // The no-exception marker is written before the result, following the usual binder
            // reply layout.
            parcel2.writeNoException();
            ParcelUtil.writeStrongInterface(parcel2, emptyWindow);
            return true;
        }
        if (i != 2) {
            return false;
        }
        MarkerDelegate delegate = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
        ParcelUtil.enforceNoDataAvail(parcel);
        MapMarker markerWrapper = new MapMarker(delegate);
        MapFragment mapFragment = placeholder.getMapFragment();
        // The marker is stored on the fragment before any lookup, even when no view gets built.
        mapFragment.markerWrapper = markerWrapper;
        // Without an activity resolver no view is built, and the reply carries a null view.
        if (mapFragment.getActivityResolver() != null) {
            String markerId = markerWrapper.getId();

            Stop stop;
            // A stop from the shape layer takes precedence over the stops presenter's lookup for
            // the same marker ID.
            if (mapFragment.shapeLayer.stopsByMarkerId.containsKey(markerId)) {
                stop = (Stop) mapFragment.shapeLayer.stopsByMarkerId.get(markerId);
            } else {
                stop = mapFragment.stopsPresenter.getStopByMarkerId(markerId);
            }
            if (stop != null) {
                ActivityResolver activity = mapFragment.getActivityResolver();
                String snippet;
                try {
                    snippet = markerWrapper.delegate.getSnippet();
                } catch (RemoteException e) {
                    // A remote failure while reading the snippet is rethrown as
                    // RemoteCallException, so no view is returned.
                    throw new RemoteCallException(e);
                }
                view = TransitViews.createStopView(activity, null, stop, snippet);
            } else {
                StopsMapLayer stopsLayer = mapFragment.stopsPresenter;
                StopGroup stopGroup = stopsLayer.clusterStopsByMarkerId.get(markerId);
                if (stopGroup != null) {
                    view = TransitViews.bindStationView(mapFragment.getActivityResolver(), null, stopGroup);
                } else {
                    Station station = (Station) mapFragment.vehicleLayer.stationsByMarkerId.get(markerId);
                    if (station != null) {
                        // Any pending message 2 is dropped and a new one is queued 1000 ms from
                        // now, so repeated station windows keep postponing it.
                        mapFragment.handler.removeMessages(2);
                        mapFragment.handler.sendEmptyMessageDelayed(2, 1000L);
                        view = TransitViews.createDepartureView(mapFragment.getActivityResolver(), null, station);
                    }
                }
            }
        }
        // view stays null when no stop, stop group or station matches the marker.
        ObjectHolder<View> window = new ObjectHolder<>(view);
        parcel2.writeNoException();
        ParcelUtil.writeStrongInterface(parcel2, window);
        return true;
    }
}
