/*
 * A Place with coordinates read from the JSON keys lat and lon, a name, an optional description
 * and a generated flag. It can also travel between Android components as a Parcelable, so
 * writeToParcel and CREATOR must handle the fields in the same order and encoding.
 */
package hu.torsalor.menetrend.colibri.heimdall.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcel
import android.os.Parcelable

import transit.model.Place

@JsonClass(generateAdapter = true)
data class GeoPlace(
    @Json(name = "lat") override val latitude: Double,
    @Json(name = "lon") override val longitude: Double,
    override val name: String,
    override val description: String?,
    val generated: Boolean,
) : Place, Parcelable {
    /**
     * A name counts as real exactly when generated is false.
     */
    override fun hasNonGeneratedName(): Boolean = !generated

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeString(name)
        parcel.writeString(description)
        // The flag travels as a byte, 1 or 0, and reading treats any nonzero byte as true.
        parcel.writeByte(if (generated) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GeoPlace> = object : Parcelable.Creator<GeoPlace> {
            override fun createFromParcel(parcel: Parcel): GeoPlace {
                val latitude = parcel.readDouble()
                val longitude = parcel.readDouble()
                // Non-null because writeToParcel always writes the non-null name into this slot.
                val name = parcel.readString()!!
                val description = parcel.readString()
                val generated = parcel.readByte() != 0.toByte()
                return GeoPlace(latitude, longitude, name, description, generated)
            }

            override fun newArray(size: Int): Array<GeoPlace?> = arrayOfNulls(size)
        }
    }
}
