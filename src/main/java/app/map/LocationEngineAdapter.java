package app.map;

import H0.U_2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Looper;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import q5.y_2;

/**
 * Bridges the Mapbox location component to the Play services location API through client.
 */
public final class LocationEngineAdapter implements h7.b_2 {
    public final d5.e_2 client;

    /**
     * Success arrives in b and failure in i. A null last location reaches the component as null.
     */
    public static final class LastLocationCallback implements q5.f_2, q5.e_2 {
        public final LocationComponent.LastLocationEngineCallback listener;

        public LastLocationCallback(LocationComponent.LastLocationEngineCallback callback) {
            listener = callback;
        }

        @Override
        public final void b(Object obj) {
            Location location = (Location) obj;
            R1.a_2 result;
            if (location != null) {
                ArrayList list = new ArrayList<>();
                list.add(location);
                result = new R1.a_2(list);
            } else {
                List list = Collections.emptyList();
                if (list != null) {
                    ArrayList arrayList = new ArrayList<>(list);
                    arrayList.removeAll(Collections.singleton(null));
                    result = new R1.a_2(arrayList);
                } else {
                    result = new R1.a_2(Collections.emptyList());
                }
            }

            // The component is held weakly; once it is gone, the location is dropped.
            LocationComponent component = listener.a.get();
            if (component != null) {
                List locations = (List) result.x;
                // The second argument is true for a last known location and false for live
                // updates.
                component.m(locations.isEmpty() ? null : (Location) locations.get(0), true);
            }
        }

        @Override
        public final void i(Exception exception) {
            listener.a(exception);
        }
    }

    public static final class LocationCallbackAdapter extends h5.b_2 {
        public final LocationComponent.CurrentLocationEngineCallback listener;

        public LocationCallbackAdapter(LocationComponent.CurrentLocationEngineCallback callback) {
            listener = callback;
        }

        /**
         * Null entries are dropped. An empty result only logs an error and leaves the component
         * untouched.
         */
        @Override
        public final void a(LocationResult locationResult) {
            List locations = locationResult.x;
            boolean empty = locations.isEmpty();
            LocationComponent.CurrentLocationEngineCallback callback = listener;
            if (!empty) {
                ArrayList arrayList = new ArrayList<>(locations);
                Location location = null;
                arrayList.removeAll(Collections.singleton(null));
                List unmodifiableList = Collections.unmodifiableList(arrayList);

                LocationComponent component = callback.a.get();
                if (component != null) {
                    component.m(!unmodifiableList.isEmpty() ? (Location) unmodifiableList.get(0) : location, false);
                }
            } else {
                Exception exception = new Exception("Unavailable location");
                Logger.e("Mbgl-LocationComponent", "Failed to obtain location update", exception);
            }
        }
    }

    /**
     * Builds the client with default API options and settings.
     */
    public LocationEngineAdapter(Context context) {
        int ignored = h5.c_2.a;
        J4.a_2.c_2.c_3 apiOptions = J4.a_2.c_2.a;
        J4.c_2.a_2 settings = J4.c_2.a_2.b;
        J4.a_2 api = d5.e_2.i;
        client = new d5.e_2(context, api, apiOptions, settings);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void a(LocationComponent.LastLocationEngineCallback callback) {
        LastLocationCallback lastLocationCallback = new LastLocationCallback(callback);
        J4.c_2 apiClient = client;

        K4.n_2.a_2 callBuilder = new K4.n_2.a_2<>();
        callBuilder.b = true;
        callBuilder.a = io.sentry.config.b_2.y;
        callBuilder.d = 2414;

        y_2 task = apiClient.d(0, callBuilder.a());
        // Success and failure both go to the same adapter object.
        task.e(q5.k.a, lastLocationCallback);
        task.d(lastLocationCallback);
    }

    @Override
    @SuppressLint("MissingPermission")
    public final void b(h7.c_2 engineRequest, Object obj, Looper looper) {
        h5.b_2 callback = (h5.b_2) obj;
        // The update interval is fixed at 1000 ms, and only the fastest interval comes from the
        // request, where -1 means fall back to 1000. Values of 250 keep 250, 5000 is capped to
        // 1000, and -1 gives 1000.
        com.google.android.gms.common.internal.Preconditions.a("intervalMillis must be greater than or equal to 0", 1000L >= 0L);
        long fastestInterval = engineRequest.a;
        com.google.android.gms.common.internal.Preconditions.a("minUpdateIntervalMillis must be greater than or equal to 0, or IMPLICIT_MIN_UPDATE_INTERVAL",
                fastestInterval == -1L || fastestInterval >= 0L);
        F1.f_2.l(100);
        LocationRequest locationRequest = new LocationRequest(100, 1000L,
                fastestInterval == -1L ? 1000L : Math.min(fastestInterval, 1000L), Math.max(0L, 1000L),
                Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, 0.0F, true, -1L == -1L ? 1000L : -1L, 0, 0,
                false, new WorkSource(null), null);
        // Updates are delivered on the given looper.
        client.e(locationRequest, callback, looper);
    }

    @Override
    public final Object c(LocationComponent.CurrentLocationEngineCallback callback) {
        // The returned object is what b and d receive as obj and cast to h5.b_2, so it must extend
        // that type.
        return new LocationCallbackAdapter(callback);
    }

    @Override
    public final void d(Object obj) {
        h5.b_2 callback = (h5.b_2) obj;
        // A null callback is ignored. Otherwise removal is keyed by the listener and its class's
        // simple name.
        if (callback != null) {
            J4.c_2 apiClient = client;
            String simpleName = h5.b_2.class.getSimpleName();
            com.google.android.gms.common.internal.Preconditions.g(simpleName, "Listener type must not be empty");
            apiClient.c(new K4.h_2.a_2<>(callback, simpleName), 2418).g(d5.g_2.x, U_2.y);
        }
    }
}
