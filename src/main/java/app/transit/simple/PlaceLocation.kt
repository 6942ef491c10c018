package app.transit.simple

import android.os.Parcel
import android.os.Parcelable
import geo.PlaceUtils
import transit.model.Place

/**
 * A place given by its coordinates, such as a map point or a stop that only an online answer
 * knows. Without a name of its own it is named by its coordinates.
 */
class PlaceLocation(
    override val latitude: Double,
    override val longitude: Double,
    private val givenName: String?,
    override val description: String?,
) : Place, Parcelable {

    /**
     * Generated afresh on each read when no name was given.
     */
    override val name: String
        get() = givenName ?: PlaceUtils.generatedName(this)

    override fun hasNonGeneratedName() = givenName != null

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel. givenName is written rather
     * than name, so a generated name is not frozen in.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(givenName)
        parcel.writeString(description)
    }

    /**
     * Parcelable looks up a static field named CREATOR; a companion with this name provides it.
     */
    companion object CREATOR : Parcelable.Creator<PlaceLocation> {
        override fun createFromParcel(parcel: Parcel) =
            PlaceLocation(parcel.readDouble(), parcel.readDouble(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<PlaceLocation?> = arrayOfNulls(size)
    }
}
