/*
 * Wraps a stop on a route with a flags int and a reach-time range, and passes them through a
 * Parcel. Within this class, only the Parcel constructor sets the reach times; otherwise they keep
 * their starting values. The parcel order is stop, flags, minReachTime, maxReachTime.
 */
package transit.impl.vegas.model.views

import compat.ParcelUtils
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import transit.impl.vegas.model.NativeStop
import transit.model.views.RouteStop

class NativeRouteStop @Keep private constructor(override val stop: NativeStop, val flags: Int)
    : RouteStop, Parcelable {
    /**
     * Starts at Int.MAX_VALUE, while maxReachTime starts at Int.MIN_VALUE, so an untouched range
     * has min above max.
     */
    @Keep
    override var minReachTime: Int = Int.MAX_VALUE
        private set

    @Keep
    override var maxReachTime: Int = Int.MIN_VALUE
        private set

    /**
     * Only bit 1 of flags is read here; other bits do not affect isDepot.
     */
    override val isDepot: Boolean
        get() = (flags and 1) != 0

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeParcelable(stop, parcelFlags)
        dest.writeInt(flags)
        dest.writeInt(minReachTime)
        dest.writeInt(maxReachTime)
    }

    /**
     * The primary constructor takes only the stop and flags, so the two reach times are read in
     * the body, after delegation, matching their position at the end of writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        ParcelUtils.readParcelable(parcel, NativeStop::class.java.classLoader, NativeStop::class.java)!!,
        parcel.readInt(),
    ) {
        minReachTime = parcel.readInt()
        maxReachTime = parcel.readInt()
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeRouteStop> = object : Parcelable.Creator<NativeRouteStop> {
            override fun createFromParcel(parcel: Parcel): NativeRouteStop {
                return NativeRouteStop(parcel)
            }

            override fun newArray(size: Int): Array<NativeRouteStop?> = arrayOfNulls(size)
        }
    }
}
