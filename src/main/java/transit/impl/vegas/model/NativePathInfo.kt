/*
 * Describes one computed journey: origin, destination, times, total and walked distances, whether
 * it is circular, and its ordered segments. The PathInfo getters read these fields directly, while
 * realtime, cancellation and segment-group answers are fixed. Equality and hashing cover every
 * field, and the parcel methods share one field order so that segment subclasses survive the round
 * trip.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.os.ParcelCompat
import app.transit.data.Co2Data
import app.transit.data.RouteSegment
import transit.model.PathInfo
import transit.model.Place

class NativePathInfo @Keep constructor(
    val origin: Place?,
    val destination: Place?,
    private val startTime: Long,
    private val endTime: Long,
    private val distance: Long,
    val distanceWalked: Long,
    val circular: Boolean,
    val segments: Array<NativePathSegment>
) : PathInfo, Parcelable {

    companion object {
        @JvmField
        val CREATOR = PathInfoCreator()
    }

    override fun getSegmentGroup(): Co2Data? = null

    // Paths computed from the offline database never carry realtime data
    val isRealtime: Boolean get() = false
    override fun isCancelled() = false

    /**
     * Usable only when origin is set, because a null origin makes the !! throw
     * NullPointerException; getEndPlace does the same with destination.
     */
    override fun getStartPlace() = origin!!
    override fun getEndPlace() = destination!!
    override fun getStartTime() = startTime
    override fun getEndTime() = endTime
    override fun getDistance() = distance
    override fun getDuration() = distanceWalked
    override fun isWalking() = isSingleWalkSegment()
    /**
     * The spread builds a new Array<RouteSegment>, so callers get a copy typed to the interface
     * and cannot replace the segments this path holds.
     */
    override fun getSegments(): Array<RouteSegment> = arrayOf(*segments)

    override fun describeContents() = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as NativePathInfo

        if (origin != other.origin) return false
        if (destination != other.destination) return false
        if (startTime != other.startTime) return false
        if (endTime != other.endTime) return false
        if (distance != other.distance) return false
        if (distanceWalked != other.distanceWalked) return false
        if (circular != other.circular) return false
        // Arrays compare by identity with !=, so contentEquals is needed for two paths with equal
        // segment lists to count as equal; hashCode uses contentHashCode to stay consistent.
        if (!segments.contentEquals(other.segments)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = origin?.hashCode() ?: 0
        result = 31 * result + (destination?.hashCode() ?: 0)
        result = 31 * result + startTime.hashCode()
        result = 31 * result + endTime.hashCode()
        result = 31 * result + distance.hashCode()
        result = 31 * result + distanceWalked.hashCode()
        result = 31 * result + circular.hashCode()
        result = 31 * result + segments.contentHashCode()
        return result
    }

    override fun toString() =
        "NativePathInfo [start_time=$startTime, end_time=$endTime, distance=$distance, " +
                "distance_walked=$distanceWalked, segments=${segments.joinToString(prefix = "[", postfix = "]")}]"

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            // Origin and destination must be Parcelable at runtime, or this cast throws
            // ClassCastException. A null value is written and read back as null.
            writeParcelable(origin as Parcelable?, flags)
            writeParcelable(destination as Parcelable?, flags)
            writeLong(startTime)
            writeLong(endTime)
            writeLong(distance)
            writeLong(distanceWalked)
            writeByte(if (circular) 1 else 0)
            // writeParcelableArray stores each element's class name, so a Transit, Walk or Bicycle
            // segment is rebuilt by its own CREATOR.
            writeParcelableArray(segments, flags)
        }
    }

    class PathInfoCreator : Parcelable.Creator<NativePathInfo> {
        /**
         * Reads in writeToParcel's order. Circular comes back true for any non-zero byte, and the
         * segment array is asserted non-null before each element is cast to NativePathSegment.
         */
        override fun createFromParcel(parcel: Parcel) =
            NativePathInfo(
                origin = ParcelCompat.readParcelable(parcel, Place::class.java.classLoader, Parcelable::class.java) as Place?,
                destination = ParcelCompat.readParcelable(parcel, Place::class.java.classLoader, Parcelable::class.java) as Place?,
                startTime = parcel.readLong(),
                endTime = parcel.readLong(),
                distance = parcel.readLong(),
                distanceWalked = parcel.readLong(),
                circular = parcel.readByte() != 0.toByte(),
                segments = ParcelCompat.readParcelableArrayTyped(
                    parcel,
                    NativePathSegment::class.java.classLoader,
                    NativePathSegment::class.java
                )!!.map { it as NativePathSegment }.toTypedArray()
            )

        override fun newArray(size: Int): Array<NativePathInfo?> = arrayOfNulls(size)
    }
}
