/*
 * Binder stub that handles info-window clicks on behalf of a MapScreenFragment. For transaction
 * code 1 it reads the clicked marker's binder and takes the marker id through k. It logs an
 * infowindow_click analytics event typed as station, stop, vehicle or other. It then opens a place
 * menu for a matching stop or stop group, and for a vehicle it either switches to that vehicle's
 * trip view or shows a vehicle details sheet.
 */
package maps2;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import L4.m_2;

import k5.l_2;

import analytics.Analytics;

import app.map.MapScreenFragment;
import app.map.layers.StopsMapLayer;
import app.place.PlaceMenuPresenter;
import app.transit.data.StopGroup;
import app.transit.data.Vehicle;
import app.feed.ids.RouteId;
import app.feed.ids.TripId;
import app.vehicle.VehicleDetailsSheet;

import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import transit.model.Stop;

public final class InfoWindowClickStub extends e5.m_2
{
    public final MapScreenFragment listener;

    public InfoWindowClickStub(MapScreenFragment listener)
    {
        super("com.google.android.gms.maps.internal.IOnInfoWindowClickListener");
        this.listener = listener;
    }

    @Override
    public final boolean G(int i, Parcel parcel, Parcel parcel1)
    {
        // Any code other than 1 returns false without reading the parcel.
        if(i != 1)
            return false;
        e5.d_2 marker = e5.c_2.s0(parcel.readStrongBinder());
        e5.n_2.b(parcel);
        m_2.j(marker);
        final String markerId;
        try
        {
            if (false) {
                throw (RemoteException) null;
            }
            markerId = marker.k();
        }
        catch(RemoteException remoteexception)
        {
            throw new l_2(remoteexception);
        }
        final StopsMapLayer stopsPresenter = listener.stopsPresenter;
        final String type;
        // The type is decided by checking the stop maps, then shape markers, then vehicles, in
        // that order. An id found in either stop map counts as station when getStopByMarkerId
        // returns null for it, and a shape-layer id counts as stop.
        if(stopsPresenter.stopsByMarkerId.containsKey(markerId) || stopsPresenter.clusterStopsByMarkerId.containsKey(markerId))
            type = listener.stopsPresenter.getStopByMarkerId(markerId) == null ? "station" : "stop";
        else
        if(listener.shapeLayer.shapesByMarkerId.containsKey(markerId))
            type = "stop";
        else
        if(listener.vehicleLayer.vehiclesByMarkerId.containsKey(markerId))
            type = "vehicle";
        else
            type = "other";
        Analytics.logInteractionWithDefault(Analytics.INSTANCE, "infowindow_click", type, 4);
        Stop stop;
        // The shape layer wins over the stops layer when both know the id, and its value is cast
        // to Stop.
        if(listener.shapeLayer.shapesByMarkerId.containsKey(markerId))
            stop = (Stop) listener.shapeLayer.shapesByMarkerId.get(markerId);
        else
            stop = listener.stopsPresenter.getStopByMarkerId(markerId);
        if(stop != null)
            listener.startAction(new PlaceMenuPresenter(listener, listener.args.regionId, stop));
        // The stop lookup and the cluster lookup are independent, so an id that matches both
        // starts two place-menu actions.
        StopsMapLayer stopsPresenter1 = listener.stopsPresenter;
        StopGroup stopGroup = stopsPresenter1.clusterStopsByMarkerId.get(markerId);
        if(stopGroup != null)
            listener.startAction(new PlaceMenuPresenter(listener, listener.args.regionId, stopGroup));
        Vehicle vehicle = (Vehicle) listener.vehicleLayer.vehiclesByMarkerId.get(markerId);
        // A vehicle with both a route id and a trip id switches the main view to a TripRoute, with
        // its four trailing arguments null. A vehicle missing either id gets the details sheet
        // instead.
        if(vehicle != null && vehicle.getRouteId() != null && vehicle.getTripId() != null)
        {
            String s = listener.args.regionId;
            RouteId routeId = vehicle.getRouteId();
            TripId tripId = vehicle.getTripId();
            MainRoutes.TripRoute navigatorItem = new MainRoutes.TripRoute(s, routeId, tripId, null, null, null, null);
            MainActivity.switchToView(listener.o0(), navigatorItem, null, false);
        } else
        if(vehicle != null)
        {
            String s3 = vehicle.getId().feedId;
            String s4 = vehicle.getLicensePlate();
            String s5 = vehicle.getVehicleModel();
            VehicleDetailsSheet vehicledetailssheet = new VehicleDetailsSheet();
            Bundle bundle = new Bundle();
            // The sheet receives the vehicle's feed id, licence plate and model, with
            // original_trip_id set explicitly to null.
            bundle.putString("feed_id", s3);
            bundle.putString("license_plate", s4);
            bundle.putString("vehicle_model", s5);
            bundle.putParcelable("original_trip_id", null);
            vehicledetailssheet.k1(bundle);
            vehicledetailssheet.v1(listener.p0(), "vehicle_info_dialog");
        }
        // Reached for every code-1 call whatever the marker matched, including none of the layers.
        parcel1.writeNoException();
        return true;
    }
}
