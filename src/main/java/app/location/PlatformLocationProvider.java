package app.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import app.factories.LocationProvider;
import app.imagegallery.events.GalleryController;
import app.imagegallery.events.ImageLoadListener;
import app.transit.simple.GeoPoint;

import hu.torsalor.menetrend.App;

import java.util.ArrayList;

/**
 * The location repository for devices without usable Play services: the platform LocationManager
 * feeds the shared GeoPoint.CURRENT_LOCATION, as the fused provider does elsewhere. The accuracy
 * setting picks the provider: "high" GPS, "idle" passive, any other the network; "disabled" requests
 * nothing.
 */
public final class PlatformLocationProvider implements GalleryController, LocationListener {
    public final App app;
    public final LocationProvider.LocationAccuracy prefs;
    public final LocationManager manager;
    public final ArrayList<ImageLoadListener> listeners = new ArrayList<>();

    public PlatformLocationProvider(App app, LocationProvider.LocationAccuracy prefs) {
        this.app = app;
        this.prefs = prefs;
        manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Same fixes and interval as the fused request: every 2 s once moved 1.5 m. */
    public void requestUpdates() {
        String mode = prefs.getLocationAccuracy();
        String provider = "high".equals(mode) ? LocationManager.GPS_PROVIDER
                : "idle".equals(mode) ? LocationManager.PASSIVE_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // A device may lack the provider; without location permission nothing is requested either.
        if ("disabled".equals(mode) || !manager.getAllProviders().contains(provider)) {
            return;
        }
        // Either coarse or fine permission is enough to request.
        if (ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // The last known fix is delivered at once, so listeners get a place before the first
            // update. It is null when the provider has none.
            Location last = manager.getLastKnownLocation(provider);
            if (last != null) {
                onLocationChanged(last);
            }
            // Fixes arrive on the main looper, where the listeners are called.
            manager.requestLocationUpdates(provider, 2000L, 1.5F, this, Looper.getMainLooper());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        GeoPoint.CURRENT_LOCATION.updateLocation(location.getLatitude(), location.getLongitude());
        // A copy, so listeners may change the list while being told.
        for (ImageLoadListener listener : new ArrayList<>(listeners)) {
            listener.onImageLoaded();
        }
    }

    @Override
    public void addListener(ImageLoadListener listener) {
        // A listener added twice is kept once.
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
        // setLoading(true) first removes the running request, so this replaces it and never
        // doubles it.
        setLoading(true);
    }

    @Override
    public GeoPoint getState() {
        return GeoPoint.CURRENT_LOCATION;
    }

    /**
     * Location is requested only while the app is in the foreground. The running request always
     * ends first, so asking again replaces it.
     */
    @Override
    public void setLoading(boolean loading) {
        // getSystemService may return null. Without a manager this does nothing.
        if (manager != null) {
            // Always removed first, so two calls in a row never register this listener twice.
            manager.removeUpdates(this);
            if (loading) {
                requestUpdates();
            }
        }
    }
}
