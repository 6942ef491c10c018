package hu.torsalor.menetrend;

import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;

/**
 * Part of the host (Robolectric stands in for Android here), not of the app: Robolectric creates
 * this subclass, found by its name, in place of the manifest's App. Android creates the manifest's
 * content providers before Application.onCreate, and Robolectric does not; so this starts them
 * first (FirebaseInitProvider starts the default FirebaseApp, androidx startup's
 * InitializationProvider starts WorkManager), then runs App.onCreate as it is.
 */
public class TestApp extends App {

    @Override
    public void onCreate() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            if (providers != null) {
                for (ProviderInfo info : providers) {
                    Robolectric.buildContentProvider(Class.forName(info.name).asSubclass(ContentProvider.class)).create(info);
                }
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
