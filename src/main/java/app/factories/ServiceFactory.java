/*
 * Supplies either a location provider or a map marker icon, chosen by kind. For kind 0 it checks
 * Google Play services on the application context and returns a LocationController when they
 * report success. Otherwise it returns a PlatformLocationProvider, so devices without Play
 * services still get location.
 */
package app.factories;

import app.imagegallery.events.LocationController;
import app.location.PlatformLocationProvider;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

import hu.torsalor.menetrend.App;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class ServiceFactory implements Function0 {
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                LocationProvider.LocationAccuracy callbacks = new LocationProvider.LocationAccuracy();
                App app = App.getInstance();
                Intrinsics.checkNotNullExpressionValue(app, "getInstance(...)");
                Object service;
                // Result 0 is ConnectionResult.SUCCESS; any other status, such as services
                // missing, outdated or disabled, selects the platform provider.
                if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app, GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
                    service = new LocationController(app, callbacks);
                } else {
                    service = null;
                }
                // Both providers read the location_accuracy preference through the same
                // LocationAccuracy instance, whichever is chosen.
                return service == null ? new PlatformLocationProvider(app, callbacks) : service;
            default:
                return IconFactory.getInstance(App.getInstance()).fromResource(2131231166);
        }
    }
}
