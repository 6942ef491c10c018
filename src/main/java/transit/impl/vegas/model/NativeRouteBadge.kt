package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.transit.data.RouteBadge

/**
 * Route name, color and text color shown on a station; parcelled as three fields.
 */
class NativeRouteBadge @Keep private constructor(
    override val name: String,
    override val color: Int,
    override val textColor: Int
) : RouteBadge, Parcelable {

    override fun describeContents() = 0

    override fun toString(): String {
        return "NativeRouteBadge(name=$name)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeInt(color)
        dest.writeInt(textColor)
    }

    companion object CREATOR : Parcelable.Creator<NativeRouteBadge> {
        override fun createFromParcel(parcel: Parcel): NativeRouteBadge = NativeRouteBadge(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NativeRouteBadge>(size)
    }

    /**
     * Order must match writeToParcel: name, color, text color.
     */
    constructor(parcel: Parcel): this(
        name = parcel.readString()!!,
        color = parcel.readInt(),
        textColor = parcel.readInt()
    )
}
