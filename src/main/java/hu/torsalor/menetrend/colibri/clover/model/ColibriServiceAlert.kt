/*
 * Holds one service alert read from JSON and exposes it through ServiceAlert. The text fields may
 * be null, while the start time, end time and affected routes are required. Derived members turn
 * raw values into flags. The Parcel form holds the scalar fields, then a route count followed by
 * each badge, and createFromParcel reads them back in that order.
 */
package hu.torsalor.menetrend.colibri.clover.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import android.os.Parcel
import android.os.Parcelable

import app.transit.data.RouteBadge
import app.transit.data.ServiceAlert

@JsonClass(generateAdapter = true)
class ColibriServiceAlert(
    @Json(name = "id") override val id: String,
    @Json(name = "summary") val summary: String?,
    @Json(name = "description") val description: String?,
    @Json(name = "url") override val url: String?,
    @Json(name = "start_time") override val startTime: Long,
    @Json(name = "end_time") override val endTime: Long,
    @Json(name = "affected_routes") val routes: Array<ColibriRouteBadge>,
) : ServiceAlert, Parcelable {
    /**
     * JVM arrays are covariant, so the cast returns the same badge array object typed by its
     * RouteBadge interface, with no copy.
     */
    override val affectedRoutes: Array<RouteBadge>
        @Suppress("UNCHECKED_CAST")
        get() = routes as Array<RouteBadge>

    /** The alert's one-line text, which Colibri names summary. */
    override val title: String?
        get() = summary

    override val hasWebUrl: Boolean get() = if (url != null) url.startsWith("https:") || url.startsWith("http:") else false

    /**
     * An end time of 0 means the alert has no end time.
     */
    override val hasEndTime: Boolean get() = endTime != 0L

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(summary)
        dest.writeString(description)
        dest.writeString(url)
        dest.writeLong(startTime)
        dest.writeLong(endTime)
        // This count sizes the Array built in createFromParcel, which then reads exactly that many
        // badges.
        dest.writeInt(routes.size)
        routes.forEach { route ->
            route.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ColibriServiceAlert> = object : Parcelable.Creator<ColibriServiceAlert> {
            override fun createFromParcel(source: Parcel) = ColibriServiceAlert(
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readLong(),
                source.readLong(),
                Array(source.readInt()) { ColibriRouteBadge.CREATOR.createFromParcel(source) }
            )

            override fun newArray(size: Int) = arrayOfNulls<ColibriServiceAlert>(size)
        }
    }
}
