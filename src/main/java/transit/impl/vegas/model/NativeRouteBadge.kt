package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.transit.data.RouteBadge

/**
 * Route name, color and sort order shown on a station; parcelled as three fields.
 */
class NativeRouteBadge @Keep private constructor(
    override val name: String,
    override val color: Int,
    override val sortOrder: Int
) : RouteBadge, Parcelable {

    override fun describeContents() = 0

    override fun toString(): String {
        return "NativeRouteBadge(name=$name)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(color)
        dest.writeInt(sortOrder)
    }

    companion object CREATOR : Parcelable.Creator<NativeRouteBadge> {
        override fun createFromParcel(parcel: Parcel): NativeRouteBadge = NativeRouteBadge(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NativeRouteBadge>(size)
    }

    /**
     * Order must match writeToParcel: name, color, sort order.
     */
    constructor(parcel: Parcel): this(
        name = parcel.readString()!!,
        color = parcel.readInt(),
        sortOrder = parcel.readInt()
    )
}
