/*
 * Models one departure at a stop and carries it through Android parcels. Several Departure
 * properties are served from fields with other names; for example, departureTime and scheduledTime
 * both come from tripOffset. sortKey packs platform, route and time into one Long for ordering.
 * The Parcel constructor must read fields in the same order and encoding that writeToParcel uses.
 */
package app.elmebex.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat as ParcelUtils
import transit.impl.vegas.model.NativeRouteLine
import transit.impl.vegas.model.NativeStop
import transit.model.RouteLine
import transit.model.Stop
import app.transit.data.Departure
import app.transit.types.PickupMode
import app.feed.ids.Schedule

class ElmebexStopTime: Departure, Parcelable {
    override val line: RouteLine
    override val stop: NativeStop
    val scheduledDeparture: Long
    override val arrivalTime: Long
    val scheduledArrival: Long
    /**
     * Holds the departure time. departureTime and scheduledTime both return it, and sortKey folds
     * it into its low 32 bits.
     */
    val tripOffset: Long
    override val headsign: String?
    val platform: String?
    val status: PickupMode
    val predicted: Boolean?
    override val cancelled: Boolean?
    val tripId: Schedule?
    val deviated: Boolean
    val isDeviated: Boolean
        get() = deviated
    val wheelchairAccessible: Boolean
    override val isWheelchairAccessible: Boolean
        get() = wheelchairAccessible

    /** TransitRequestHandler passes the departure time in the tripOffset slot. */
    override val departureTime: Long get() = tripOffset
    override val schedule: Schedule? get() = tripId

    // TransitRequestHandler passes the departure prediction in the arrivalTime slot, the realtime
    // mark in deviated, and the booking and first-door marks in predicted and cancelled.
    override val actualTime: Long get() = arrivalTime
    override val scheduledTime: Long get() = tripOffset
    /**
     * isRealtime and isDeviated both read deviated, so they always agree.
     */
    override val isRealtime: Boolean get() = deviated
    override val pickup: PickupMode get() = status
    override val firstFlag: Boolean? get() = predicted
    override val secondFlag: Boolean? get() = cancelled

    // platform hash in the top 16 bits, native route id in the next 16, trip offset below
    override val sortKey: Long get() {
        // Take a null platform, route nativeId 0x12345 and tripOffset 1001: the result is 0x2345
        // shl 32 plus 1000, which is 0x00002345000003E8. A null platform leaves the top 16 bits
        // zero. The masked parts never overlap, so += acts as a bitwise or.
        var result = (if (platform != null) {
            (platform.hashCode() and 0xFFFF).toLong()
        } else { 0L }) shl 48
        val route = this.line
        // Only a NativeRouteLine contributes a route id. Any other line puts 0 in bits 32 to 47.
        result += (if (route is NativeRouteLine) {
            route.route.nativeId and 0xFFFF
        } else {
            tripId?.hashCode()
            0
        }).toLong() shl 32
        // The mask keeps the low 32 bits and clears bit 0, so offsets 1000 and 1001 give the same
        // key part.
        result += tripOffset and 0xFFFFFFFEL;
        return result
    }

    constructor(
        line: RouteLine,
        stop: NativeStop,
        scheduledDeparture: Long,
        arrivalTime: Long,
        scheduledArrival: Long,
        tripOffset: Long,
        headsign: String?,
        platform: String?,
        predicted: Boolean?,
        cancelled: Boolean?,
        tripId: Schedule?,
        deviated: Boolean,
        wheelchairAccessible: Boolean,
    ): super() {
        this.line = line
        this.stop = stop
        this.scheduledDeparture = scheduledDeparture
        this.arrivalTime = arrivalTime
        this.scheduledArrival = scheduledArrival
        this.tripOffset = tripOffset
        this.headsign = headsign
        this.platform = platform
        // Every departure built here is SCHEDULED; only a parcel can restore another pickup mode.
        this.status = PickupMode.SCHEDULED
        this.predicted = predicted
        this.cancelled = cancelled
        this.tripId = tripId
        this.deviated = deviated
        this.wheelchairAccessible = wheelchairAccessible
    }

    override fun describeContents() = 0

    constructor(parcel: Parcel) {
        line = ParcelUtils.readParcelable(parcel,
            RouteLine::class.java.classLoader,
            RouteLine::class.java
        )!!
        stop = ParcelUtils.readParcelable(parcel,
            NativeStop::class.java.classLoader,
            NativeStop::class.java
        )!!
        scheduledDeparture = parcel.readLong()
        arrivalTime = parcel.readLong()
        scheduledArrival = parcel.readLong()
        tripOffset = parcel.readLong()
        headsign = parcel.readString()
        platform = parcel.readString()
        status = PickupMode.from(parcel.readByte())
        // Each nullable boolean is written as a presence byte followed by a value byte. A zero
        // presence byte means null, and no value byte follows it.
        predicted = if (parcel.readByte().toInt() != 0) {
            parcel.readByte().toInt() != 0
        } else null
        cancelled = if (parcel.readByte().toInt() != 0) {
            parcel.readByte().toInt() != 0
        } else null
        // There is no !! here because writeParcelable records a null tripId, which reads back as
        // null.
        tripId = ParcelUtils.readParcelable(parcel,
            Schedule::class.java.classLoader,
            Schedule::class.java
        )
        deviated = parcel.readByte().toInt() != 0
        wheelchairAccessible = parcel.readByte().toInt() != 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(line, flags)
        dest.writeParcelable(stop, flags)
        dest.writeLong(scheduledDeparture)
        dest.writeLong(arrivalTime)
        dest.writeLong(scheduledArrival)
        dest.writeLong(tripOffset)
        dest.writeString(headsign)
        dest.writeString(platform)
        // status is stored as its code byte and rebuilt with PickupMode.from on read.
        dest.writeByte(status.code)
        predicted?.let {
            dest.writeByte(1)
            dest.writeByte(if (it) 1 else 0)
        } ?: dest.writeByte(0)
        cancelled?.let {
            dest.writeByte(1)
            dest.writeByte(if (it) 1 else 0)
        } ?: dest.writeByte(0)
        dest.writeParcelable(tripId, flags)
        dest.writeByte(if (deviated) 1 else 0)
        dest.writeByte(if (wheelchairAccessible) 1 else 0)
    }

    class ElmebexStopTimeCreator : Parcelable.Creator<ElmebexStopTime> {
        override fun createFromParcel(parcel: Parcel): ElmebexStopTime {
            return ElmebexStopTime(parcel)
        }

        override fun newArray(size: Int): Array<ElmebexStopTime?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = ElmebexStopTimeCreator()
    }
}
