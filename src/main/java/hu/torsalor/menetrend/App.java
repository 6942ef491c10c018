/*
 * Application subclass that sets up process-wide state at startup: onCreate runs in a fixed order
 * through crash reporting, the date library, preference files and ids, WebView per process,
 * locale, night mode, time zone, the native library, push listeners, ads and font size, and ends
 * by launching two background coroutines. The constructor stores the single instance statically,
 * so other code reaches prefs, locale and region through getInstance. The region id is cached in a
 * field: getCurrentRegionId fills it lazily, and setCurrentRegionId replaces it and also pushes it
 * to analytics, ads and preferences. The theme checks read the app_theme preference the same way
 * onCreate does.
 */
package hu.torsalor.menetrend;

import kotlin.jvm.internal.Intrinsics;

import com.google.android.gms.common.GoogleApiAvailability;

import prefs.store.AppPreferences;

import platform.compat.PushNotifier;
import listeners.PushListeners;

import kotlin.Lazy;

import kotlinx.coroutines.BuildersKt;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.webkit.WebView;

import com.jakewharton.threetenabp.AndroidThreeTen;

import hu.torsalor.menetrend.config.entities.data.Region;
import hu.torsalor.menetrend.helpers.transit.ContentManager;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;
import io.sentry.android.core.AndroidLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import app.routing.DefaultLocale;

import androidx.preference.PreferenceManager;

import androidx.core.app.NotificationManagerCompat;
import androidx.appcompat.app.AppCompatDelegate;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import transit.impl.vegas.Native;


import kotlinx.coroutines.CoroutineDispatcher;

import app.api.SentryInitializer;
import app.welrozo.WelroZoHelper;
import app.welrozo.SyncTopicSubscriptionsAsyncLambda;
import app.cleanup.CleanupSuspendLambda;
import analytics.Analytics;
import app.ads3.AdManager;
import app.adconfig.AdModuleCallbacks;
import config.ConfigManager;
import os.bundle.PayloadProvider;
import app.ui.iconmap.IconSizeTable;

public class App extends Application {

    /**
     * Set in the constructor, so it is non-null once the framework builds the Application, before
     * onCreate runs; the preference fields stay null until onCreate assigns them.
     */
    public static App instance;
    /**
     * Throws instead of returning null, so a caller that runs before the Application exists fails
     * at once with a clear message.
     */
    public static App getInstance() {
        if (instance == null) {
            throw new RuntimeException("App instance is null");
        }
        return instance;
    }

    /**
     * Stays null when app_language is "default"; onConfigurationChanged reapplies a locale only
     * when this is non-null.
     */
    public Locale locale = null; // Use always to read/write application locale

    /**
     * Cache for getCurrentRegionId; it is null until first resolved or set, and once filled it is
     * never checked again against installed packages.
     */
    public String regionId;

    /**
     * Text appearance style resource chosen in onCreate from the font_size preference.
     */
    public int fontSizeRes;

    /**
     * Default preference file; the device and user files hold the per-install ids. All three
     * fields are null before onCreate.
     */
    public AppPreferences prefs;
    public AppPreferences devicePrefs;
    public AppPreferences userPrefs;

    public App() {
        instance = this;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only an explicit app language is reapplied. The copy keeps every other field of
        // newConfig, such as orientation and night mode, and swaps in the chosen locale, so
        // resources keep that language after a configuration change.
        if (locale != null) {
            if (PayloadProvider.defaultLocale != null) {
                Configuration localizedConfig = new Configuration(newConfig);
                localizedConfig.locale = PayloadProvider.defaultLocale;
                Resources resources = getBaseContext().getResources();
                resources.updateConfiguration(localizedConfig, resources.getDisplayMetrics());
            }
        }
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onCreate() {
        super.onCreate();

        // Initialized first so that later steps, such as the native-library failure report below,
        // can send to Sentry.
        SentryAndroid.init(this, new AndroidLogger(), new SentryInitializer(this));

        AndroidThreeTen.init(this);

        // Three separate preference files: the default one, plus "device" and "user".
        // All reads below depend on these being set first.
        prefs = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        devicePrefs = new AppPreferences(getSharedPreferences("device", Context.MODE_PRIVATE));
        userPrefs = new AppPreferences(getSharedPreferences("user", Context.MODE_PRIVATE));

        // With readAgain false, each XML's defaults are written only the first time; values the
        // user has already changed are left alone.
        PreferenceManager.setDefaultValues(App.this, R.xml.pref_general, false);
        PreferenceManager.setDefaultValues(App.this, R.xml.pref_rendering, false);
        PreferenceManager.setDefaultValues(App.this, R.xml.pref_routing, false);
        PreferenceManager.setDefaultValues(App.this, R.xml.pref_advanced, false);
        PreferenceManager.setDefaultValues(App.this, R.xml.settings, false);

        // A random UUID is created once per install and then reused on every start.
        if (devicePrefs.preferences.getString("device_id", null) == null) {
            devicePrefs.putString("device_id", UUID.randomUUID().toString());
        }
        // If the default file still holds device_id, that key and the token keys are removed from
        // it, leaving the device file as their only home.
        if (prefs.preferences.contains("device_id")) {
            prefs.newEditor()
                .remove("device_id")
                .remove("device_token")
                .remove("device_token_type")
                .remove("device_token_sent")
                .remove("gcm_reg_id")
                .apply();
        }

        if (userPrefs.preferences.getString("user_id", null) == null) {
            userPrefs.putString("user_id", UUID.randomUUID().toString());
        }

        // Note the argument order: the default comes first, then the key. -1 marks the value as
        // absent, so the first launch's wall-clock millis are stored and never overwritten.
        if (prefs.getLong(-1, "install_timestamp") == -1) {
            prefs.putLong(System.currentTimeMillis(), "install_timestamp");
        }

        try {
            String processName;
            // From API 28 the framework exposes the process name directly; older versions go
            // through reflection, and any reflective failure becomes a RuntimeException handled by
            // the catch below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName();
            } else {
                try {
                    // ActivityThread is a private API; reflection is the only way to get the
                    // process name before API 28.
                    Class<?> activityThread = Class.forName("android.app.ActivityThread");
                    //noinspection JavaReflectionMemberAccess
                    Method getProcessName = activityThread.getDeclaredMethod("currentProcessName");
                    processName = (String) getProcessName.invoke(null);
                } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException |
                        InvocationTargetException e) {
                    throw new RuntimeException(e);
                }
            }

            // The main process creates a WebView eagerly. On API 28 and later each extra process
            // must use its own WebView data directory, and the suffix has to be set before the
            // first WebView in that process; secondary processes on older versions skip WebView
            // setup.
            if (this.getPackageName().equals(processName)) { // Default process.
                new WebView(this);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // Secondary process.
                WebView.setDataDirectorySuffix(processName);
                new WebView(this);
            }
        } catch (Exception e) {
            // WebView failures are logged and ignored.
            if (e.getMessage() == null || !e.getMessage().contains("WebView"))
                throw e;
            // Reached only when the message mentions WebView; any other exception, including one
            // with a null message, was rethrown above and aborts startup.
            timber.log.Timber.Forest.e(e);
        }

        String appLanguageStr = prefs.preferences.getString("app_language", "default");
        // A chosen language becomes the JVM default and the shared PayloadProvider locale, and is
        // pushed into the base resources so strings load in that language from the first screen.
        if (!appLanguageStr.equals("default")) {
            locale = new Locale(appLanguageStr);
            PayloadProvider.defaultLocale = locale;
            Locale.setDefault(locale);
            Configuration baseConfig = getBaseContext().getResources().getConfiguration();
            if (PayloadProvider.defaultLocale != null) {
                Configuration localizedConfig = new Configuration(baseConfig);
                localizedConfig.locale = PayloadProvider.defaultLocale;
                Resources resources = getBaseContext().getResources();
                resources.updateConfiguration(localizedConfig, resources.getDisplayMetrics());
            }
        }

        // Night modes: 1 = never, 2 = always, -1 = follow system
        switch (prefs.preferences.getString("app_theme", "auto")) {
            case "light":
                AppCompatDelegate.setDefaultNightMode(1);
                break;
            case "dark":
                AppCompatDelegate.setDefaultNightMode(2);
                break;
            // Unknown values fall through to the auto branch and follow the system setting.
            default:
            case "auto":
                AppCompatDelegate.setDefaultNightMode(-1);
                break;
        }

        // Sets the JVM-wide default zone regardless of device settings, so every
        // Calendar.getInstance(), including the hour checks in the theme methods, reads
        // Australia/Perth time.
        TimeZone.setDefault(TimeZone.getTimeZone("Australia/Perth"));

        //region Initialize native library
        Native.INSTANCE.init(this);

        if (Native.INSTANCE.getState() == 2) {
            // Report the native initialization error
            Sentry.captureException(Native.INSTANCE.getInitError());
        }
        //endregion

        // Reads below only trigger static initialization of the classes.
        Locale previousLocale = DefaultLocale.locale;
        // Uses the chosen app locale when one is set, otherwise the locale of the base resources.
        DefaultLocale.locale = locale != null ? locale : getBaseContext().getResources().getConfiguration().locale;

        // One notifier object serves both push callbacks.
        PushNotifier pushNotifier = PushNotifier.INSTANCE;
        PushListeners.onPushMessageListener = pushNotifier;
        PushListeners.onNewTokenListener = pushNotifier;

        // Only a missing token leads to the Play services check; a stored token of a non-fcm type does
        // not.
        String deviceToken = getInstance().devicePrefs.preferences.getString("device_token", null);
        String deviceTokenType = getInstance().devicePrefs.preferences.getString("device_token_type", null);
        if (deviceToken == null || !"fcm".equals(deviceTokenType)) {
            if (deviceToken == null) {
                GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this, com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);
            }
        }

        AdManager adManager = AdManager.INSTANCE;
        // Calling getCurrentRegionId here fills the regionId cache, and the call may consult
        // ContentManager to find an installed region.
        AdManager.setRegion(getCurrentRegionId());
        AdManager.INSTANCE.getAdManager().setConsentListener(new ConfigAdUnits());

        // Any value other than large or extra-large, including a missing one, gets the normal body
        // style.
        fontSizeRes = switch (App.getInstance().prefs.preferences.getString("font_size", "normal")) {
            case "large" -> R.style.TextAppearance_Transit_Body_Medium;
            case "extra-large" -> R.style.TextAppearance_Transit_Body_Large;
            default -> R.style.TextAppearance_Transit_Body;
        };

        WelroZoHelper welroZoSync = WelroZoHelper.INSTANCE;
        GlobalScope scope = GlobalScope.INSTANCE;
        // Both jobs run fire-and-forget on GlobalScope, so onCreate returns without waiting for
        // them. With an empty context the topic sync runs on the default dispatcher, while cleanup
        // runs on IO.
        BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SyncTopicSubscriptionsAsyncLambda());

        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        BuildersKt.launch(scope, Dispatchers.getIO(), kotlinx.coroutines.CoroutineStart.DEFAULT, new CleanupSuspendLambda());
    }

    public boolean hasLocationPermission() {
        // Either the coarse or the fine location permission counts as granted.
        return androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
            || androidx.core.content.ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public boolean hasNotificationPermission() {
        // Below API 33 this always returns true; from API 33 on it asks whether notifications are
        // enabled for the app.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
            || NotificationManagerCompat.from(this).areNotificationsEnabled();
    }

    public String getFlavor() {
        // Returns the last dot-separated segment of the package name, so x.y.flavor gives flavor;
        // a name without dots is returned whole.
        String[] parts = getPackageName().split("\\.");
        return parts[parts.length - 1];
    }

    public String getCurrentRegionId() {
        if (regionId != null) {
            return regionId;
        }

        // Falls back to the flavor when no region was saved.
        String savedRegionId = prefs.preferences.getString("current_region_id", getFlavor());
        Intrinsics.checkNotNullExpressionValue(savedRegionId, "savedRegionId");

        // Verify the saved region ID points to an existing region package
        String newRegionId = savedRegionId;
        // A saved region counts only if its package has databases/main.db installed; otherwise a
        // candidate region replaces it. If no candidate is found, the unverified saved id is still
        // cached and returned.
        if (!ContentManager.INSTANCE.isPackageInstalled(savedRegionId, "databases/main.db")) {
            Region candidate = ContentManager.INSTANCE.findCandidateRegion();
            if (candidate != null) {
                newRegionId = candidate.getId();
            }
        }

        regionId = newRegionId;
        return newRegionId;
    }

    /**
     * Accepts the id without checking that it is installed. The cache, analytics, ad targeting and
     * stored preference are all updated, the last one asynchronously through apply.
     */
    public void setCurrentRegionId(String regionId) {
        this.regionId = regionId;

        Analytics.INSTANCE.setRegionId(regionId);

        AdManager.setRegion(regionId);

        prefs.newEditor().putString("current_region_id", regionId).apply();
    }

    /**
     * Resolves the same app_theme values as onCreate; any value other than light, dark or auto
     * returns false here.
     */
    public boolean isDarkThemeFor(Configuration configuration) {
        return switch (prefs.preferences.getString("app_theme", "auto")) {
            case "light" -> false;
            case "dark" -> true;
            case "auto" -> {
                // From API 29 on, auto follows the configuration's night flag; earlier versions
                // use the hour-of-day tables.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    yield (configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
                } else {
                    Calendar now = Calendar.getInstance();
                    int hour = now.get(Calendar.HOUR_OF_DAY);
                    // Calendar.MONTH is 0-based, so both tables are indexed 0 to 11. The result is
                    // dark before the first table's hour or at or after the second's: if the month
                    // held 7 and 19, hours 6 and 19 are dark and hour 12 is light.
                    yield hour < IconSizeTable.sizes[now.get(Calendar.MONTH)] || hour >= IconSizeTable.ids[now.get(Calendar.MONTH)];
                }
            }
            default -> false;
        };
    }

    /**
     * Same as isDarkThemeFor, except that auto always uses the hour tables and ignores the system
     * night mode.
     */
    public boolean isDarkThemeByTime() {
        return switch (prefs.preferences.getString("app_theme", "auto")) {
            case "light" -> false;
            case "dark" -> true;
            case "auto" -> {
                Calendar now = Calendar.getInstance();
                int hour = now.get(Calendar.HOUR_OF_DAY);
                yield hour < IconSizeTable.sizes[now.get(Calendar.MONTH)] || hour >= IconSizeTable.ids[now.get(Calendar.MONTH)];
            }
            default -> false;
        };
    }

    /**
     * The ad module's callbacks handed over in onCreate: placement keys are looked up in the AdMob
     * ad unit ids of the app config each time, so a config update takes effect at once.
     */
    private static final class ConfigAdUnits implements AdModuleCallbacks {
        @Override
        public String getAdUnitId(String adUnitKey) {
            return ConfigManager.INSTANCE.getAppConfig().getAds().getAdmob().getAdUnitIds().get(adUnitKey);
        }
    }
}
