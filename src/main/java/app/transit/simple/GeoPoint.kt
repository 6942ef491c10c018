/*
 * Place standing for the current location. Its coordinates come from ObservableLocation, it has a
 * fixed marker name and no description, and hasNonGeneratedName is false.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable
import transit.model.Place

class GeoPoint : ObservableLocation(), Place {

    override val name = "<current location>"

    override val description: String?
        get() = null

    override fun hasNonGeneratedName(): Boolean {
        return false
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nothing is written. Reading returns the shared CURRENT_LOCATION, so a round trip yields that
     * singleton with its current coordinates.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<GeoPoint> {

        @JvmField
        val CURRENT_LOCATION: GeoPoint = GeoPoint()

        override fun createFromParcel(parcel: Parcel): GeoPoint {

            return CURRENT_LOCATION
        }

        override fun newArray(size: Int): Array<GeoPoint?> {
            return arrayOfNulls(size)
        }
    }
}
