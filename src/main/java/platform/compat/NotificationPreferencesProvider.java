/*
 * Supplies, as a Lambda0, the app's "push-notifications" SharedPreferences, fetching them from the
 * App instance again on every get call.
 */
package platform.compat;

import android.content.Context;
import android.content.SharedPreferences;

import checks.NullChecks;
import functions.Lambda0;
import hu.torsalor.menetrend.App;

public final class NotificationPreferencesProvider implements Lambda0 {
    @Override
    public final Object get() {
        // MODE_PRIVATE limits the file to this app's own user id.
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("push-notifications", Context.MODE_PRIVATE);
        NullChecks.checkValueNotNull(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }
}
