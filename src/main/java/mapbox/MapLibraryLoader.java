/*
 * Loads the native map library once under the class lock, and lets a later call try again after an
 * UnsatisfiedLinkError.
 */
package mapbox;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.log.Logger;

import libraryloader.LoaderHook;
import moduleprovider.RegionChecks;

public abstract class MapLibraryLoader {

    public static volatile LoaderHook hook;

    static {
        // A module provider of any other type makes this static initialiser throw
        // ClassCastException.
        RegionChecks moduleProvider = (RegionChecks) Mapbox.getModuleProvider();
        hook = new LoaderHook();
    }

    public static boolean loaded = false;

    public static synchronized void loadNativeLibrary() {
        try {
            if (!loaded) {
                // The flag is set before loading, so any call after a successful load returns at
                // once.
                loaded = true;

                // getClass() fails with NullPointerException if hook has been set to null.
                hook.getClass();
                System.loadLibrary("mapbox-gl");
            }
        } catch (UnsatisfiedLinkError e) {
            // reset state when loading the library fails
            // so that it can be retried
            loaded = false;

            Logger.e("Mbgl-LibraryLoader", "Failed to load native shared library.", e);
            // In debug mode this throws MapErrorException out of the method after the error is
            // logged.
            MapHelpers.reportError("Failed to load native shared library.", e);
        }
    }
}
