/*
 * Adapts the fused location provider to the Mapbox location engine interface. A one-shot
 * last-location request goes through a Task whose success and failure listeners are both one
 * LastLocationCallback. Continuous updates use the LocationCallback returned by createListener.
 * That same object must be passed to removeLocationUpdates to stop them. The request methods do no
 * permission check of their own, so callers must already hold location permission.
 */
package app.map;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.app.PendingIntent;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback;
import com.mapbox.mapboxsdk.location.engine.LocationEngineImpl;
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest;
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class LocationEngineAdapter implements LocationEngineImpl<LocationCallback> {
    /**
     * Created once from the constructor's context and used for every request and removal.
     */
    public final FusedLocationProviderClient client;

    /**
     * Success arrives in onSuccess and failure in onFailure. A null last location reaches the component as null.
     */
    public static final class LastLocationCallback implements OnSuccessListener<Location>, OnFailureListener {
        /**
         * The Mapbox callback that receives the translated success or failure.
         */
        public final LocationEngineCallback<LocationEngineResult> listener;

        public LastLocationCallback(LocationEngineCallback<LocationEngineResult> callback) {
            listener = callback;
        }

        @Override
        public final void onSuccess(Location location) {
            LocationEngineResult result;
            if (location != null) {
                result = LocationEngineResult.create(location);
            } else {
                // A null last location becomes a result built from an empty list, so the
                // listener's onSuccess still runs.
                result = LocationEngineResult.create(Collections.<Location>emptyList());
            }
            listener.onSuccess(result);
        }

        @Override
        public final void onFailure(Exception exception) {
            listener.onFailure(exception);
        }
    }

    public static final class LocationCallbackAdapter extends LocationCallback {
        public final LocationEngineCallback<LocationEngineResult> listener;

        public LocationCallbackAdapter(LocationEngineCallback<LocationEngineResult> callback) {
            listener = callback;
        }

        /**
         * Null entries are dropped. An empty result is reported to the listener as a failure.
         */
        @Override
        public final void onLocationResult(LocationResult locationResult) {
            // An empty batch goes to onFailure, so listeners never get an empty success from a
            // truly empty result.
            List<Location> locations = locationResult.getLocations();
            boolean empty = locations.isEmpty();
            if (!empty) {
                // The locations are copied so nulls can be removed without touching the list owned
                // by locationResult.
                ArrayList<Location> arrayList = new ArrayList<>(locations);
                // This removes every null entry. A batch made only of nulls is not empty before
                // removal, so it is reported as a success with an empty list.
                arrayList.removeAll(Collections.singleton(null));
                listener.onSuccess(LocationEngineResult.create(Collections.unmodifiableList(arrayList)));
            } else {
                listener.onFailure(new Exception("Unavailable location"));
            }
        }
    }

    public LocationEngineAdapter(Context context) {
        // The context is only used to obtain the client.
        client = LocationServices.getFusedLocationProviderClient(context);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void getLastLocation(LocationEngineCallback<LocationEngineResult> callback) {
        LastLocationCallback lastLocationCallback = new LastLocationCallback(callback);
        // The same object is registered for both outcomes, so exactly one of its two methods
        // forwards to the Mapbox callback.
        client.getLastLocation().addOnSuccessListener(lastLocationCallback).addOnFailureListener(lastLocationCallback);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates(LocationEngineRequest engineRequest, LocationCallback callback, Looper looper) {
        // Updates are delivered on the given looper, to the callback that createListener produced.
        client.requestLocationUpdates(toLocationRequest(engineRequest), callback, looper);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void requestLocationUpdates(LocationEngineRequest engineRequest, PendingIntent pendingIntent) {
        client.requestLocationUpdates(toLocationRequest(engineRequest), pendingIntent);
    }

    private static LocationRequest toLocationRequest(LocationEngineRequest engineRequest) {
        // The priority argument and the 1000 ms interval are fixed here. Only the fastest interval
        // is taken from the engine request.
        return new LocationRequest.Builder(100, 1000L).setMinUpdateIntervalMillis(engineRequest.getFastestInterval()).build();
    }

    @Override
    public final LocationCallback createListener(LocationEngineCallback<LocationEngineResult> callback) {
        // The returned object is what requestLocationUpdates and removeLocationUpdates receive.
        return new LocationCallbackAdapter(callback);
    }

    @Override
    public final void removeLocationUpdates(LocationCallback callback) {
        // A null callback is ignored.
        if (callback != null) {
            client.removeLocationUpdates(callback);
        }
    }

    @Override
    public final void removeLocationUpdates(PendingIntent pendingIntent) {
        // As with the callback overload, a null intent is ignored.
        if (pendingIntent != null) {
            client.removeLocationUpdates(pendingIntent);
        }
    }
}
