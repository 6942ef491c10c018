package app.imagegallery.events;

import android.location.Location;
import android.os.Looper;

import app.factories.LocationProvider;
import app.transit.simple.GeoPoint;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import hu.torsalor.menetrend.App;

import java.util.ArrayList;

/**
 * The location repository on Play services' fused provider, chosen when the services are usable.
 * Each fix moves the shared GeoPoint.CURRENT_LOCATION and then tells the listeners, so they read the
 * new place from getState(). The requests themselves are made by LocationHandler (message 2), which
 * reads the accuracy setting anew each time.
 */
public final class LocationController implements GalleryController {
    /**
     * The fused-provider client and the handler are created once per controller, and every request
     * goes through that handler.
     */
    public final App app;
    public final LocationProvider.LocationAccuracy prefs;
    public final FusedLocationProviderClient client;
    public final LocationHandler handler;
    public final ArrayList<ImageLoadListener> listeners = new ArrayList<>();
    /**
     * The last non-null fix; a null fix leaves it as it was.
     */
    public Location lastLocation;

    /** Every fix of the running request, on the main looper. */
    public final LocationCallback callback = new LocationCallback() {
        @Override
        public void onLocationResult(LocationResult result) {
            // getLastLocation() may be null, and onLocation ignores that.
            onLocation(result.getLastLocation());
        }
    };

    public LocationController(App app, LocationProvider.LocationAccuracy prefs) {
        this.app = app;
        this.prefs = prefs;
        client = LocationServices.getFusedLocationProviderClient(app);
        // On the main looper, so message 2 and the fixes are handled on the main thread, where the
        // listeners run.
        handler = new LocationHandler(this, Looper.getMainLooper());
    }

    /** A null fix (no last location known yet) changes nothing. */
    public void onLocation(Location location) {
        if (location != null) {
            lastLocation = location;
            // The shared point moves before any listener is told, because listeners read the new
            // place from getState().
            GeoPoint.CURRENT_LOCATION.updateLocation(location.getLatitude(), location.getLongitude());
            // Iterates over a copy, so a listener may add or remove listeners during the call
            // without a ConcurrentModificationException.
            for (ImageLoadListener listener : new ArrayList<>(listeners)) {
                listener.onImageLoaded();
            }
        }
    }

    @Override
    public void addListener(ImageLoadListener listener) {
        // A listener added twice is kept once, so it hears each fix only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Takes the listener off again. */
    @Override
    public void removeListener(ImageLoadListener listener) {
        listeners.remove(listener);
    }

    /** Requests again, so a changed accuracy setting or a new permission takes effect. */
    @Override
    public void reset() {
        handler.sendEmptyMessage(2);
    }

    @Override
    public GeoPoint getState() {
        return GeoPoint.CURRENT_LOCATION;
    }

    /** Location is requested only while the app is in the foreground. */
    @Override
    public void setLoading(boolean loading) {
        if (loading) {
            handler.sendEmptyMessage(2);
        } else {
            // Drops a request still queued, so it can't start updates again after this stop.
            handler.removeMessages(2);
            client.removeLocationUpdates(callback);
        }
    }
}
