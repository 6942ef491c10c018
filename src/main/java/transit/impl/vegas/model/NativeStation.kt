/*
 * Groups stops at one location with their route badges and a display description, exposing them as
 * a StopGroup and making them Parcelable. The public @Keep constructor builds the description from
 * an optional extra text and the stop count via buildDescription; the parcel constructor reads
 * that finished description back instead of rebuilding it. Stops and badges travel as typed arrays
 * of their own Parcelables.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import stations.StationFormatter as StationDescriptions
import app.transit.data.StopGroup
import app.feed.ids.StopId

class NativeStation private constructor(
    val nativeId: Int,
    override val latitude: Double,
    override val longitude: Double,
    override val name: String,
    override val description: String,
    override val stops: Array<NativeStop>,
    override val routes: Array<NativeRouteBadge>,
    val flags: Int
) : StopGroup, Parcelable {

    @Keep
    constructor(
        nativeId: Int,
        name: String,
        extraDescription: String?,
        latitude: Double,
        longitude: Double,
        stops: Array<NativeStop>,
        routes: Array<NativeRouteBadge>,
        flags: Int
    ) : this(
        nativeId,
        latitude,
        longitude,
        name,
        buildDescription(extraDescription, stops.size),
        stops,
        routes,
        flags
    )

    /**
     * Rebuilt from the stops array on every read.
     */
    override val stopIds: List<StopId> get() = stops.map { it.id }

    override fun hasNonGeneratedName() = true

    /**
     * Bit 0x01 of the flag word; no other bit is decoded here.
     */
    override val isHiddenFromSearch: Boolean get() = (flags and 0x01) != 0

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nativeId)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeTypedArray(this@NativeStation.stops, flags)
        dest.writeTypedArray(this@NativeStation.routes, flags)
        dest.writeInt(this.flags)
    }

    companion object CREATOR : Parcelable.Creator<NativeStation> {
        override fun createFromParcel(parcel: Parcel) = NativeStation(parcel)
        override fun newArray(size: Int) = arrayOfNulls<NativeStation>(size)

        // Up to 8 stops use precomputed texts, larger counts a format string
        private fun buildDescription(extraDescription: String?, size: Int): String = when {
            // A null or empty extra gives the plain description: 3 stops take entry 3 of the
            // cached texts, while 12 stops use the count format with 12. The cached arrays
            // therefore need entries 0 through 8.
            extraDescription.isNullOrEmpty() -> when {
                size <= 8 -> StationDescriptions.cachedStationDescriptions[size]
                else -> StationDescriptions.stopCountFormat.format(size)
            }
            // With an extra and at most 8 stops, the text is the cached prefix, then the extra,
            // then the cached suffix for that count.
            size <= 8 -> "${StationDescriptions.cachedStationDescriptionsWithExtras1[size]}$extraDescription${StationDescriptions.cachedStationDescriptionsWithExtras2[size]}"
            else -> StationDescriptions.stopCountWithExtrasFormat.format(size, extraDescription)
        }
    }

    constructor(parcel: Parcel): this(
        nativeId = parcel.readInt(),
        latitude = parcel.readDouble(),
        longitude = parcel.readDouble(),
        name = parcel.readString()!!,
        description = parcel.readString()!!,
        stops = parcel.createTypedArray(NativeStop.CREATOR)!!.requireNoNulls(),
        routes = parcel.createTypedArray(NativeRouteBadge.CREATOR)!!,
        flags = parcel.readInt()
    )
}
