package gms;

import android.content.Context;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for a device's Google Play services, which this host lacks: a Robolectric shadow of
 * {@code GoogleApiAvailability} that reports them installed and up to date, as on the phones the
 * app is made for (the app offers Play's store only there). Not registered for every test: a test
 * that runs on such a phone names it, {@code @Config(shadows = [ShadowGoogleApiAvailability::class])},
 * and so gets a sandbox of its own (the app reads the answer once per process).
 */
@Implements(value = GoogleApiAvailability.class, isInAndroidSdk = false)
public class ShadowGoogleApiAvailability {
    @Implementation
    protected int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        // minApkVersion is ignored; Play's check compares it with the installed version.
        return ConnectionResult.SUCCESS;
    }

    @Implementation
    protected int isGooglePlayServicesAvailable(Context context) {
        return ConnectionResult.SUCCESS;
    }
}
