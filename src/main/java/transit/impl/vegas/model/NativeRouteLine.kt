/*
 * Represents one line of a route with its number, parent NativeRoute, name, direction and a flag
 * word whose low three bits mark unusual, depot and omitted-stop lines.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.os.ParcelCompat as ParcelUtils
import transit.model.RouteLine
import enums.LineType

class NativeRouteLine @Keep private constructor(
    override val nativeId: Int,
    override val route: NativeRoute,
    override val name: String,
    override val direction: Int,
    override val flags: Int
) : RouteLine, Parcelable {

    override val isUnusual: Boolean get() = (flags and 0x01) != 0
    override val isDepot: Boolean get() = (flags and 0x02) != 0
    override val isSomeStopsOmitted: Boolean get() = (flags and 0x04) != 0

    /**
     * Unusual takes precedence over depot: flags 0x03 yields UNUSUAL, 0x02 yields DEPOT, and 0x04
     * alone yields REFERENCE because omitted stops do not affect the type.
     */
    override fun lineType(): LineType {
        return when {
            isUnusual -> LineType.UNUSUAL
            isDepot -> LineType.DEPOT
            else -> LineType.REFERENCE
        }
    }

    override fun describeContents() = 0

    override fun toString(): String {
        return "NativeRouteLine(nativeId=$nativeId, name='$name')"
    }

    /**
     * The whole NativeRoute is nested, so this parcel embeds the route's own fields; the order
     * must match the parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nativeId)
        dest.writeParcelable(route, flags)
        dest.writeString(name)
        dest.writeInt(direction)
        dest.writeInt(this.flags)
    }

    companion object CREATOR : Parcelable.Creator<NativeRouteLine> {
        override fun createFromParcel(parcel: Parcel) = NativeRouteLine(parcel)
        override fun newArray(size: Int) = arrayOfNulls<NativeRouteLine>(size)
    }

    /**
     * readString()!! throws if a null name was stored.
     */
    constructor(parcel: Parcel): this(
        nativeId = parcel.readInt(),
        route = ParcelUtils.readParcelable(parcel, NativeRoute::class.java.classLoader, NativeRoute::class.java)!!,
        name = parcel.readString()!!,
        direction = parcel.readInt(),
        flags = parcel.readInt()
    )
}
