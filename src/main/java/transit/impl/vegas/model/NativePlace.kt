/*
 * Holds a coordinate pair with an optional name and description, and parcels them as two doubles
 * followed by two strings.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import geo.PlaceUtils
import transit.model.Place

class NativePlace @Keep constructor(
    override val latitude: Double,
    override val longitude: Double,
    private val rawName: String?,
    override val description: String?
) : Place, Parcelable {

    override fun describeContents() = 0

    /**
     * Falls back to a name that PlaceUtils generates from this place when no raw name was given;
     * hasNonGeneratedName reports which case applies.
     */
    override val name: String get() = rawName ?: PlaceUtils.generatedName(this)
    override fun hasNonGeneratedName() = rawName != null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        // Writes the name getter's value, which is the generated name when rawName is null.
        dest.writeString(name)
        dest.writeString(description)
    }

    companion object CREATOR : Parcelable.Creator<NativePlace> {
        override fun createFromParcel(parcel: Parcel): NativePlace {
            return NativePlace(
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                rawName = parcel.readString()!!,
                description = parcel.readString()
            )
        }

        override fun newArray(size: Int) = arrayOfNulls<NativePlace>(size)
    }
}
