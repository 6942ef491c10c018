/*
 * Pairs an itinerary token with optional CO2 figures and carries both through JSON and an Android
 * Parcel. In the Parcel an int flag comes before the CO2 part: 0 means absent, and 1 means its two
 * doubles follow. createFromParcel reads that flag to decide whether to rebuild the CO2 part.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcel
import android.os.Parcelable

@JsonClass(generateAdapter = true)
data class ItineraryExtra(
    @Json(name = "token") val token: String,
    @Json(name = "co2") val co2: ItineraryCO2Data? = null,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(token)
        if (co2 == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            co2.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItineraryExtra> = object : Parcelable.Creator<ItineraryExtra> {
            override fun createFromParcel(source: Parcel) = ItineraryExtra(
                source.readString()!!,
                if (source.readInt() == 0) null else ItineraryCO2Data.CREATOR.createFromParcel(
                    source
                )
            )

            override fun newArray(size: Int) = arrayOfNulls<ItineraryExtra>(size)
        }
    }
}
