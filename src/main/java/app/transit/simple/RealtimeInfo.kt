/*
 * Parcelable Alerts value wrapping an optional FareInfo, which it returns as position. Equality
 * and hashing depend on that single field.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat
import app.transit.data.Alerts

class RealtimeInfo(
    val link: FareInfo?
) : Alerts, Parcelable {

    override val position: FareInfo?
        get() = link

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RealtimeInfo) return false

        if (link != other.link) return false

        return true
    }

    override fun hashCode(): Int {
        return link?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "SimpleBookingDetails(link=$link)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // writeParcelable accepts a null link and reading then yields null, so an absent link
        // stays absent after the round trip.
        parcel.writeParcelable(link, flags)
    }

    class SimpleBookingDetailsCreator : Parcelable.Creator<RealtimeInfo> {
        /**
         * FareInfo's class loader and class are passed so its CREATOR can be found and the result
         * is typed as FareInfo.
         */
        override fun createFromParcel(parcel: Parcel): RealtimeInfo {
            return RealtimeInfo(
                link = ParcelCompat.readParcelable(
                    parcel,
                    FareInfo::class.java.classLoader,
                    FareInfo::class.java
                )
            )
        }

        override fun newArray(size: Int): Array<RealtimeInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = SimpleBookingDetailsCreator()
    }
}
