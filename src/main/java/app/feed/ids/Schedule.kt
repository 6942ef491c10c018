/*
 * Parcelable trip identifier that adds a service date to the feed and entity ids; equality
 * compares all three strings, and the parcel stores them in the order feedId, entityId,
 * serviceDate. toString labels the value TripId, and CREATOR is a TripIdCreator.
 */
package app.feed.ids

import android.os.Parcel
import android.os.Parcelable

import app.concurrency.ScheduledExecutorProvider

class Schedule(override val feedId: String, override val entityId: String, val serviceDate: String) : FeedEntityId, Parcelable {

    override fun describeContents() = 0
    override fun equals(other: Any?) = other === this || other is Schedule && this.feedId == other.feedId && this.entityId == other.entityId && this.serviceDate == other.serviceDate

    /**
     * The feedId hash is multiplied by 31 and combined with entityId by
     * ScheduledExecutorProvider.hashCombine, with multiplier 31; the serviceDate hash is then
     * added to that result.
     */
    override fun hashCode() = ScheduledExecutorProvider.hashCombine(this.entityId, 31 * this.feedId.hashCode(), 31) + this.serviceDate.hashCode()

    override fun toString() = "TripId(feedId=${this.feedId}, entityId=${this.entityId}, serviceDate=${this.serviceDate})"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.feedId)
        parcel.writeString(this.entityId)
        parcel.writeString(this.serviceDate)
    }

    class TripIdCreator : Parcelable.Creator<Schedule> {

        override fun createFromParcel(parcel: Parcel): Schedule {
            // Reads must follow the write order; a null string at any of the three positions
            // throws through !!.
            val idArg = parcel.readString()!!
            return Schedule(idArg, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<Schedule>(size)
    }

    companion object {
        @JvmField
        val CREATOR = TripIdCreator()
    }
}
