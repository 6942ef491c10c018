/*
 * Describes a ticketing location parsed from JSON, exposed as a Place, and able to pass through
 * Android Parcels together with its nested opening periods. Each class writes its fields to a
 * Parcel in declaration order, and its CREATOR reads them back in the same order, because a Parcel
 * holds values without names. The optional list of opening periods is framed by a presence marker
 * and a count. Each period is written by its own writeToParcel and read back by
 * OpeningPeriod.CREATOR.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import android.os.Parcel
import android.os.Parcelable
import transit.model.Place
import java.util.ArrayList

/**
 * The JSON names map fields onto Place's properties. Parcel support is written by hand, so
 * every new field must be added to both writeToParcel and CREATOR in the same position.
 */
@JsonClass(generateAdapter = true)
data class TicketingLocation(
    @Json(name = "id")
    val id: String,
    @Json(name = "type")
    val type: String,
    @Json(name = "name")
    override val name: String,
    @Json(name = "description")
    override val description: String?,
    @Json(name = "lat")
    override val latitude: Double,
    @Json(name = "lon")
    override val longitude: Double,
    @Json(name = "address")
    val address: String?,
    @Json(name = "url")
    val url: String?,
    @Json(name = "status")
    val status: String?,
    @Json(name = "custom_type")
    val customType: String?,
    @Json(name = "opening_periods")
    val openingPeriods: List<OpeningPeriod>?,
    @Json(name = "product_ids")
    val productIds: List<String>,
) : Place, Parcelable {
    /**
     * Returns true for every instance.
     */
    override fun hasNonGeneratedName(): Boolean = true

    @JsonClass(generateAdapter = true)
    data class OpeningPeriod(
        @Json(name = "dow")
        val dayOfWeek: String,
        @Json(name = "opens")
        val opens: Int,
        @Json(name = "closes")
        val closes: Int,
    ) : Parcelable {
        override fun describeContents(): Int = 0

        /**
         * Must stay in step with createFromParcel below: one string, then the two ints.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(dayOfWeek)
            dest.writeInt(opens)
            dest.writeInt(closes)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<OpeningPeriod> = object : Parcelable.Creator<OpeningPeriod> {
                // For a parcel written by writeToParcel, this string is never null, because
                // dayOfWeek is non-null.
                override fun createFromParcel(parcel: Parcel) = OpeningPeriod(
                    dayOfWeek = parcel.readString()!!,
                    opens = parcel.readInt(),
                    closes = parcel.readInt(),
                )

                override fun newArray(size: Int): Array<OpeningPeriod?> = arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(type)
        dest.writeString(name)
        // Nullable strings also go through writeString, and readString returns null for them on
        // the way back.
        dest.writeString(description)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(address)
        dest.writeString(url)
        dest.writeString(status)
        dest.writeString(customType)
        // A 0/1 marker tells whether the list is present, followed by its size and items.
        if (openingPeriods == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Example: two periods write 1 and 2, then the day, opens and closes of the first
            // period, then those of the second, with no separator between items.
            dest.writeInt(openingPeriods.size)
            for (period in openingPeriods) {
                period.writeToParcel(dest, flags)
            }
        }
        // Paired with createStringArrayList on the read side.
        dest.writeStringList(productIds)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketingLocation> = object : Parcelable.Creator<TicketingLocation> {

            // id, type and name are required, so their reads use !!. A parcel not produced by
            // writeToParcel can make these throw.
            override fun createFromParcel(parcel: Parcel): TicketingLocation = TicketingLocation(
                id = parcel.readString()!!,
                type = parcel.readString()!!,
                name = parcel.readString()!!,
                description = parcel.readString(),
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble(),
                address = parcel.readString(),
                url = parcel.readString(),
                status = parcel.readString(),
                customType = parcel.readString(),
                openingPeriods = if (parcel.readInt() == 0) {
                    null
                } else {
                    // This count was written right after the marker, and the list is sized to it
                    // in advance.
                    val size = parcel.readInt()
                    val list = ArrayList<OpeningPeriod>(size)
                    repeat(size) {
                        list.add(OpeningPeriod.CREATOR.createFromParcel(parcel))
                    }
                    list
                },
                productIds = parcel.createStringArrayList()!!,
            )

            override fun newArray(size: Int): Array<TicketingLocation?> = arrayOfNulls(size)
        }
    }
}
