package app.transit.simple

import android.os.Parcel
import android.os.Parcelable
import transit.model.Place

/**
 * A point on the map with an optional name and subname, such as a picked map point, a vehicle's
 * last position or the middle of a stop group. Without a name it shows a generated one, in the
 * angle-bracket form of GeoPoint and InvalidPlace, and hasNonGeneratedName reports false.
 */
class PlaceLocation(
    override val latitude: Double,
    override val longitude: Double,
    val placeName: String?,
    val subName: String?,
) : Place {

    override val name: String get() = placeName ?: "<location>"

    override val description: String? get() = subName

    override fun hasNonGeneratedName(): Boolean = placeName != null

    override fun describeContents(): Int = 0

    /**
     * Write order must match createFromParcel: latitude, longitude, name, subname.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(placeName)
        dest.writeString(subName)
    }

    class PlaceLocationCreator : Parcelable.Creator<PlaceLocation> {
        override fun createFromParcel(parcel: Parcel): PlaceLocation =
            PlaceLocation(parcel.readDouble(), parcel.readDouble(), parcel.readString(), parcel.readString())

        override fun newArray(size: Int): Array<PlaceLocation?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlaceLocation> = PlaceLocationCreator()
    }
}
