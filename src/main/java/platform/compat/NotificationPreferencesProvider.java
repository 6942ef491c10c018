package platform.compat;

import android.content.Context;
import android.content.SharedPreferences;

import checks.NullChecks;
import com.google.firebase.inject.Provider;
import hu.torsalor.menetrend.App;

public final class NotificationPreferencesProvider implements Provider {
    @Override
    public final Object get() {
        // Private file named push-notifications; every call returns the same app-wide preferences.
        SharedPreferences sharedPreferences = App.getInstance().getSharedPreferences("push-notifications", Context.MODE_PRIVATE);
        // Fails right away with the named call if the platform returned null.
        NullChecks.checkValueNotNull(sharedPreferences, "getSharedPreferences(...)");
        return sharedPreferences;
    }
}
