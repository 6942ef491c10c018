package app.imagegallery.events;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.WorkSource;

import com.google.android.gms.location.LocationRequest;

import K4.n_2;

import hu.torsalor.menetrend.App;

/**
 * Handler on the supplied looper that runs location work for the owning LocationController.
 */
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
                // Message 6 hands the last stored location back to onLocation.
                receiver.onLocation(receiver.lastLocation);
                break;
            case 2:
                final String mode = receiver.prefs.getMode();
                // In "disabled" mode nothing is built or registered.
                if (!"disabled".equals(mode)) {
                    // one hour
                    long interval = 3600000L;
                    // The interval is one hour, and the third argument is a sixth of it, 600000
                    // ms.
                    LocationRequest request = new LocationRequest(102, interval, interval / 6, 0, Long.MAX_VALUE, Long.MAX_VALUE, Integer.MAX_VALUE, 0, true, interval, 0, 0, false, new WorkSource(), null);

                    // "high" maps to 100, "idle" to 105, any other mode to 102. The same value
                    // goes to F1.f_2.l and onto the request.
                    if ("high".equals(mode)) {
                        F1.f_2.l(100);
                        request.x = 100;
                    } else if ("idle".equals(mode)) {
                        F1.f_2.l(105);
                        request.x = 105;
                    } else {
                        F1.f_2.l(102);
                        request.x = 102;
                    }

                    // Switch to a two-second interval; values still derived from the old interval follow it.
                    request.B = 1000L;
                    long previousInterval = request.y;
                    // With the one-hour interval, 3600000 / 6 is 600000, so B stays 1000. It
                    // becomes 333 only when the previous interval is 6000 to 6005 ms.
                    if (1000L == previousInterval / 6L) {
                        request.B = 333L;
                    }
                    // H changes only while it still equals the old interval, so a value set on its
                    // own is kept.
                    if (request.H == previousInterval) {
                        request.H = 2000L;
                    }
                    // previousInterval must be read before y is overwritten, or both checks above
                    // would compare against 2000.
                    request.y = 2000L;
                    request.F = 1.5F;

                    App app = receiver.app;
                    d5.e_2 client = receiver.client;
                    // Each call needs coarse or fine location permission. Without either, nothing
                    // is requested.
                    if (t1.a_2.a(app, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || t1.a_2.a(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        n_2.a_2 call = new n_2.a_2<>();
                        call.b = true;
                        call.a = io.sentry.config.b_2.y;
                        call.d = 2414;
                        client.d(0, call.a()).p(new CompletionListener(receiver));
                    }
                    if (t1.a_2.a(app, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED || t1.a_2.a(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                        // Updates reach the callback on the main looper, whatever looper this
                        // handler uses.
                        client.e(request, receiver.callback, Looper.getMainLooper());
                    }
                }
                break;
        }
    }
}
