package transit.impl.vegas.model

import androidx.core.os.ParcelCompat as ParcelUtils
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.transit.data.Departure
import app.transit.types.PickupMode
import app.feed.ids.Schedule

class NativeStopTime private constructor(
    override val line: NativeRouteLine,
    override val stop: NativeStop,
    override val arrivalTime: Long,
    override val departureTime: Long,
    val scheduledArrival: Long,
    override val sortKey: Long,
    val tripId: String?,
    val pickupMode: PickupMode,
    val realtime: Boolean,
    val delay: Long,
    // Bits 0 and 1 both set: wheelchair accessible; bit 2: skipped
    private val flags: Int,
    override val schedule: Schedule?,
) : Departure, Parcelable {
    /**
     * Kept for reflective construction. The raw pickup code is narrowed to a byte before it is
     * mapped, and the schedule comes from its three strings.
     */
    @Keep
    constructor(
        line: NativeRouteLine,
        stop: NativeStop,
        arrivalTime: Long,
        departureTime: Long,
        scheduledArrival: Long,
        sortKey: Long,
        tripId: String?,
        pickupMode: Int,
        realtime: Boolean,
        scheduleStringId: String?,
        scheduleNativeIdString: String?,
        scheduleDate: String?,
        delay: Long,
        flags: Int,
    ) : this(
        line = line,
        stop = stop,
        arrivalTime = arrivalTime,
        departureTime = departureTime,
        scheduledArrival = scheduledArrival,
        sortKey = sortKey,
        tripId = tripId,
        pickupMode = PickupMode.from(pickupMode.toByte()),
        realtime = realtime,
        delay = delay,
        flags = flags,
        schedule = createSchedule(scheduleStringId, scheduleNativeIdString, scheduleDate),
    )

    /**
     * The engine's number of this stop time's trip run (the trip on its service date), which
     * Database.getPathForTrip takes: the trip id the engine reports is that number as text. -1
     * when there is none.
     */
    @JvmField
    val pathId: Long = tripId?.toLongOrNull() ?: -1L

    /**
     * The stop's position in its trip. The engine does not report it with the stop time, so it
     * is null and the trip screen finds the stop by its id.
     */
    @JvmField
    val stopIndex: Int? = null

    override val headsign: String?
        get() = null

    val isSkipped: Boolean
        get() = (flags and 4) != 0

    override val actualTime: Long get() = departureTime

    /**
     * The departure time in epoch seconds (the same as actualTime), kept as a field because the
     * home-screen widget's Java code reads it directly as departure.timestamp.
     */
    @JvmField
    val timestamp: Long = departureTime
    /** The departure less the engine's delay, which is 0 unless realtime data moved it. */
    override val scheduledTime: Long get() = departureTime - delay
    override val isRealtime: Boolean get() = realtime
    override val pickup: PickupMode get() = pickupMode
    /** The engine's stop times carry neither mark. */
    override val firstFlag: Boolean? get() = null
    override val secondFlag: Boolean? get() = null

    override val cancelled: Boolean?
        get() = null

    /**
     * Both of the low two bits must be set; either bit alone reads as not accessible.
     */
    override val isWheelchairAccessible: Boolean
        get() = flags and 0b11 == 0b11

    /**
     * Packs a 64-bit id: the low 16 bits of the trip id hash go in bits 48 to 63, the low 16 bits
     * of the route id in bits 32 to 47, and the sort key with its lowest bit cleared below that.
     * Sort keys of 10 and 11 give the same id, and with no trip the top bits are zero.
     */
    val stableId: Long
        get() = (
            ((tripId?.hashCode()?.and(0xFFFF) ?: 0)
                    .toLong() shl 48) + (
                    (line.route.nativeId and 0xFFFF).toLong() shl 32
                    ) + (
                    sortKey and 0xFFFFFFFE.toLong()
                    )
            )

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order must match the parcel constructor. realtime is sent as one byte, 1 or 0, and the
     * schedule may be null.
     */
    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeParcelable(line, parcelFlags)
        dest.writeParcelable(stop, parcelFlags)
        dest.writeLong(arrivalTime)
        dest.writeLong(departureTime)
        dest.writeLong(scheduledArrival)
        dest.writeLong(sortKey)
        dest.writeString(tripId)
        dest.writeByte(pickupMode.code)
        dest.writeByte(if (realtime) 1 else 0)
        dest.writeLong(delay)
        dest.writeInt(flags)
        dest.writeParcelable(schedule, parcelFlags)
    }

    /**
     * Reads in write order. Any nonzero realtime byte counts as true, and only the schedule may
     * come back null.
     */
    constructor(parcel: Parcel) : this(
        ParcelUtils.readParcelable(parcel, NativeRouteLine::class.java.classLoader, NativeRouteLine::class.java)!!,
        ParcelUtils.readParcelable(parcel, NativeStop::class.java.classLoader, NativeStop::class.java)!!,
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readString(),
        PickupMode.from(parcel.readByte()),
        parcel.readByte() != 0.toByte(),
        parcel.readLong(),
        parcel.readInt(),
        ParcelUtils.readParcelable(parcel, Schedule::class.java.classLoader, Schedule::class.java),
    )

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeStopTime?> = object : Parcelable.Creator<NativeStopTime?> {
            override fun createFromParcel(parcel: Parcel): NativeStopTime {
                return NativeStopTime(parcel)
            }

            override fun newArray(size: Int): Array<NativeStopTime?> = arrayOfNulls(size)
        }

        // No schedule unless both the native id and the date are given. Without an explicit first
        // part, "7_99" splits at its first '_' into "7" and "99", and a native id with no '_'
        // throws AssertionError.
        private fun createSchedule(stringId: String?, nativeIdString: String?, scheduledDate: String?): Schedule? {
            if (nativeIdString != null && scheduledDate != null) {
                if (stringId != null) {
                    return Schedule(
                        stringId,
                        nativeIdString,
                        scheduledDate,
                    )
                } else {
                    val sepIndex = nativeIdString.indexOf('_')
                    if (sepIndex == -1)
                        throw AssertionError("Invalid native id $nativeIdString: separator '_' not found in string")
                    val agencyIdStr = nativeIdString.substring(0, sepIndex)
                    val scheduleIdStr = nativeIdString.substring(sepIndex + 1)
                    return Schedule(
                        agencyIdStr,
                        scheduleIdStr,
                        scheduledDate,
                    )
                }
            } else {
                return null
            }
        }
    }

}
