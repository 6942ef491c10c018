/*
 * Reads one Mapbox LatLng from a Parcel with the given class loader and returns it as an Object.
 */
package app.geo.parcel;

import android.os.Parcel;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class LatLngParcelReader {
    public static Object readLatLng(Parcel parcel, ClassLoader classLoader) {
        return parcel.readParcelable(classLoader, LatLng.class);
    }
}
