/*
 * Parcelable route identifier built from a feed id and an entity id; equality, hashing and parcel
 * contents all use both fields. writeToParcel stores feedId then entityId, and CREATOR reads them
 * back in that same order.
 */
package app.feed.ids

import android.os.Parcel
import android.os.Parcelable

class RouteId(override val feedId: String, override val entityId: String) : FeedEntityId, Parcelable {

    override fun describeContents() = 0
    override fun equals(other: Any?) = other === this || other is RouteId && this.feedId == other.feedId && this.entityId == other.entityId

    /**
     * Example: a feedId hash of 2 and an entityId hash of 5 give 31 * 2 + 5 = 67.
     */
    override fun hashCode() = 31 * this.feedId.hashCode() + this.entityId.hashCode()

    override fun toString() = "RouteId(feedId=${this.feedId}, entityId=${this.entityId})"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.feedId)
        parcel.writeString(this.entityId)
    }

    class RouteIdCreator : Parcelable.Creator<RouteId> {

        override fun createFromParcel(parcel: Parcel): RouteId {
            // The !! throws NullPointerException when the parcel holds a null string.
            val idArg = parcel.readString()!!
            return RouteId(idArg, parcel.readString()!!)
        }

        override fun newArray(size: Int) = arrayOfNulls<RouteId>(size)
    }

    companion object {
        @JvmField
        val CREATOR = RouteIdCreator()
    }
}
