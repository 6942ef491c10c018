/*
 * A Handler on a given Looper that runs location work for its LocationController, chosen by
 * message code. Code 6 hands the controller's stored lastLocation back to onLocation. Code 2 reads
 * the accuracy preference and, unless it is "disabled", builds a LocationRequest. It then asks the
 * fused client for the last known location and subscribes to updates through the controller's
 * callback. Other codes reach only the base Handler.
 */
package app.imagegallery.events;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import com.google.android.gms.location.FusedLocationProviderClient;

import hu.torsalor.menetrend.App;

public final class LocationHandler extends Handler {
    public final LocationController owner;

    public LocationHandler(LocationController owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);

        LocationController receiver = owner;
        switch (msg.what) {
            case 6:
                receiver.onLocation(receiver.lastLocation);
                break;
            case 2:
                final String mode = receiver.prefs.getLocationAccuracy();
                // A "disabled" preference registers nothing. Any other string, unknown ones
                // included, takes the update path.
                if (!"disabled".equals(mode)) {
                    // one hour
                    long interval = 3600000L;
                    LocationRequest request = LocationRequest.create();

                    // "high" maps to 100, "idle" to 105, any other mode to 102.
                    if ("high".equals(mode)) {
                        request.setPriority(100);
                    } else if ("idle".equals(mode)) {
                        request.setPriority(105);
                    } else {
                        request.setPriority(102);
                    }

                    // Switch to a two-second interval; values still derived from the old interval follow it.
                    request.setFastestInterval(1000L);
                    // Units are milliseconds and metres. Delivery may come as often as every 1000
                    // ms, aims for every 2000 ms, and skips fixes closer than 1.5 m to the
                    // previous one.
                    request.setInterval(2000L);
                    request.setSmallestDisplacement(1.5F);

                    App app = receiver.app;
                    FusedLocationProviderClient client = receiver.client;
                    // Either coarse or fine permission is enough. Without both, the call is
                    // skipped with no error reported.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // The cached fix goes to a CompletionListener holding the controller, and
                        // it is requested before the subscription is made.
                        client.getLastLocation().addOnCompleteListener(new CompletionListener(receiver));
                    }
                    // The permission check is repeated so this subscription has its own guard.
                    // Updates are posted to the main looper whatever looper this handler runs on.
                    if (androidx.core.content.ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || androidx.core.content.ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        client.requestLocationUpdates(request, receiver.callback, Looper.getMainLooper());
                    }
                }
                break;
        }
    }
}
