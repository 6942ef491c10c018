/*
 * Models a shared-mobility station read from JSON that can serve as a Place and be passed between
 * Android components as a Parcelable. Moshi fills it by the JSON names in the annotations.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in exactly the same order,
 * with a 0/1 presence flag before each nullable Int and before the nested RentalUris. displayName
 * and description build display text from name, code and brand.
 */
package hu.torsalor.menetrend.colibri.clover.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.App
import transit.model.Place
import labels.displayNameRes

/**
 * Only id, type, brand, name, the two coordinates and virtual are non-null; lat and lon supply the
 * Place latitude and longitude.
 */
@JsonClass(generateAdapter = true)
data class MobilityStation(
    @Json(name = "id") val id: String,
    @Json(name = "type") val type: String,
    @Json(name = "brand") val brand: String,
    @Json(name = "name") override val name: String,
    @Json(name = "code") val code: String?,
    @Json(name = "lat") override val latitude: Double,
    @Json(name = "lon") override val longitude: Double,
    @Json(name = "custom_type") val customType: String?,
    @Json(name = "capacity") val capacity: Int?,
    @Json(name = "virtual") val virtual: Boolean,
    @Json(name = "rental_uris") val rentalUris: RentalUris?,
    @Json(name = "status") val status: String?,
    @Json(name = "vehicles_available") val vehiclesAvailable: Int?,
    @Json(name = "spaces_available") val spacesAvailable: Int?,
    @Json(name = "last_reported") val lastReported: Int?,
) : Place, Parcelable {

    /**
     * Puts code first when both are present, for example code "B3" and name "Central" give "B3 -
     * Central". Only code "B3" gives "B3", and an empty name with a null code gives an empty
     * string.
     */
    val displayName get() = when {
        name.isNotEmpty() && !code.isNullOrEmpty() -> "$code - $name"
        name.isNotEmpty() -> name
        !code.isNullOrEmpty() -> code
        else -> ""
    }

    /**
     * Always reports the name as non-generated, whatever name holds, even when it is empty.
     */
    override fun hasNonGeneratedName(): Boolean = true

    /**
     * Resolved on each access through the application context, so the text follows the current
     * locale; brand must map to a string resource via displayNameRes.
     */
    override val description: String
        get() = App.getInstance().getString(brand.displayNameRes())

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int = 0

    /**
     * The write order here is the read order in CREATOR, so adding or moving a field means
     * changing both places. Nullable strings are written directly. A nullable Int becomes a flag
     * followed by its value, so a capacity of 12 is written as 1 then 12, and a null capacity as a
     * single 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(brand)
        dest.writeString(name)
        dest.writeString(code)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(customType)
        if (capacity == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(capacity)
        }
        // The Boolean is stored as an Int, 1 for true and 0 for false.
        dest.writeInt(if (virtual) 1 else 0)
        // A 1 flag is followed by the nested object's own fields, which here is its single string.
        if (rentalUris == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            rentalUris.writeToParcel(dest, flags)
        }
        dest.writeString(status)
        if (vehiclesAvailable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(vehiclesAvailable)
        }
        if (spacesAvailable == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(spacesAvailable)
        }
        if (lastReported == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(lastReported)
        }
    }

    /**
     * Holds an optional Android rental link, which is parceled as a single string that may be
     * null.
     */
    @JsonClass(generateAdapter = true)
    data class RentalUris(
        @Json(name = "android") val android: String? = null
    ) : Parcelable {

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(android)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RentalUris> {
                override fun createFromParcel(parcel: Parcel): RentalUris {
                    // Reads back the one string that writeToParcel wrote, null included.
                    return RentalUris(parcel.readString())
                }

                override fun newArray(size: Int): Array<RentalUris?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<MobilityStation> {
            override fun createFromParcel(parcel: Parcel): MobilityStation {
                // Each flag read decides whether a second readInt follows: a 0 yields null and
                // consumes nothing more. The !! on the four required strings holds for parcels
                // written by writeToParcel, since those fields are never null.
                return MobilityStation(
                    id = parcel.readString()!!,
                    type = parcel.readString()!!,
                    brand = parcel.readString()!!,
                    name = parcel.readString()!!,
                    code = parcel.readString(),
                    latitude = parcel.readDouble(),
                    longitude = parcel.readDouble(),
                    customType = parcel.readString(),
                    capacity = if (parcel.readInt() == 0) null else parcel.readInt(),
                    virtual = parcel.readInt() != 0,
                    rentalUris = if (parcel.readInt() == 0) null else RentalUris.CREATOR.createFromParcel(parcel),
                    status = parcel.readString(),
                    vehiclesAvailable = if (parcel.readInt() == 0) null else parcel.readInt(),
                    spacesAvailable = if (parcel.readInt() == 0) null else parcel.readInt(),
                    lastReported = if (parcel.readInt() == 0) null else parcel.readInt(),
                )
            }

            // Backing array for Parcelable array transfer, filled in later by the framework.
            override fun newArray(size: Int): Array<MobilityStation?> {
                return arrayOfNulls(size)
            }
        }
    }
}
