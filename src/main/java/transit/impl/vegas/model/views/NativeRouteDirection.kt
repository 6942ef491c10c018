/*
 * Exposes a route direction's id, its source text as the label and its destination as the
 * headsign, and passes them through a Parcel in the order id, source, destination. Outside code
 * gets an instance only through the Parcel constructor or CREATOR, because the primary constructor
 * is private and kept by @Keep.
 */
package transit.impl.vegas.model.views

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import transit.model.views.RouteDirection

class NativeRouteDirection @Keep private constructor(
    private val id: Int,
    private val source: String,
    private val destination: String,
) : RouteDirection, Parcelable {
    override fun getId() = id
    override fun getLabel() = source
    override fun getHeadsign() = destination
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeInt(id)
        dest.writeString(source)
        dest.writeString(destination)
    }

    /**
     * Both strings are asserted non-null, so a parcel holding null in either slot throws
     * NullPointerException.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString()!!, parcel.readString()!!)

    class RouteDirectionCreator : Parcelable.Creator<NativeRouteDirection> {
        override fun createFromParcel(parcel: Parcel): NativeRouteDirection {
            return NativeRouteDirection(parcel)
        }

        override fun newArray(size: Int): Array<NativeRouteDirection?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeRouteDirection> = RouteDirectionCreator()
    }
}
