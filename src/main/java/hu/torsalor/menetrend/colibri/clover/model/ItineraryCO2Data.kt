/*
 * Carries an itinerary's emitted and saved CO2 figures as doubles, read from JSON and passed
 * through an Android Parcel. writeToParcel writes emitted and then saved. createFromParcel must
 * read them back in that same order, since a Parcel holds no field names.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcel
import android.os.Parcelable

import app.transit.data.Co2Data

@JsonClass(generateAdapter = true)
data class ItineraryCO2Data(
    @Json(name = "emitted") override val emitted: Double,
    @Json(name = "saved") override val saved: Double,
) : Co2Data, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(emitted)
        dest.writeDouble(saved)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItineraryCO2Data> = object : Parcelable.Creator<ItineraryCO2Data> {
            override fun createFromParcel(source: Parcel) = ItineraryCO2Data(
                source.readDouble(),
                source.readDouble()
            )
            override fun newArray(size: Int) = arrayOfNulls<ItineraryCO2Data>(size)
        }
    }
}
