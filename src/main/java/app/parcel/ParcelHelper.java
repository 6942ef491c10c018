/*
 * Reads a LatLngBounds from a parcel with the given class loader and returns it typed as Object.
 */
package app.parcel;

import android.os.Parcel;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class ParcelHelper {
    public static Object readLatLngBounds(Parcel parcel, ClassLoader loader) {
        return parcel.readParcelable(loader, LatLngBounds.class);
    }
}
