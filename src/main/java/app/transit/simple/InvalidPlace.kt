/*
 * Place with a fixed "<invalid>" name, no description and coordinates of 0.0, 0.0.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable
import transit.model.Place

class InvalidPlace : Place, Parcelable {

    override val name: String
        get() = "<invalid>"

    override val description: String?
        get() = null

    override fun hasNonGeneratedName(): Boolean {
        return false
    }

    override val latitude: Double
        get() = 0.0

    override val longitude: Double
        get() = 0.0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Nothing is written. Reading returns the shared INVALID object, so every InvalidPlace read
     * from a parcel is that same instance, whatever was written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    companion object CREATOR : Parcelable.Creator<InvalidPlace> {

        @JvmField
        val INVALID: InvalidPlace = InvalidPlace()

        override fun createFromParcel(parcel: Parcel): InvalidPlace {

            return INVALID
        }

        override fun newArray(size: Int): Array<InvalidPlace?> {
            return arrayOfNulls(size)
        }
    }
}
