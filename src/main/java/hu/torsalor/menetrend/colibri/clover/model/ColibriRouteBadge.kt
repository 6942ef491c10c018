/*
 * Describes one route badge, made of a name plus a fill and a text color held as Int values, and
 * copies it through an Android Parcel. writeToParcel and createFromParcel must keep the same field
 * order: name, then color, then text color.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcel
import android.os.Parcelable

import hu.torsalor.menetrend.colibri.common.qualifiers.HexColor

import app.transit.data.RouteBadge

@JsonClass(generateAdapter = true)
data class ColibriRouteBadge(
    @Json(name = "name") override val name: String,
    @HexColor @Json(name = "color") override val color: Int,
    @HexColor @Json(name = "text_color") override val textColor: Int,
) : RouteBadge, Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(color)
        dest.writeInt(textColor)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColibriRouteBadge> = object : Parcelable.Creator<ColibriRouteBadge> {
            // readString()!! throws if the name slot holds null, but writeToParcel always writes
            // the non-null name there.
            override fun createFromParcel(source: Parcel) = ColibriRouteBadge(
                source.readString()!!,
                source.readInt(),
                source.readInt()
            )
            override fun newArray(size: Int) = arrayOfNulls<ColibriRouteBadge>(size)
        }
    }
}
