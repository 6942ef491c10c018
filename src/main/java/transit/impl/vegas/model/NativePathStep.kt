/*
 * Describes one step of a path: where it is, when it arrives and departs, whether it is real-time
 * or transit, and three enum values decoded from integer codes. The parcel constructor reads
 * fields in the same order writeToParcel writes them, with each boolean and each of the three
 * codes stored as a single byte.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.os.ParcelCompat as ParcelUtils
import app.transit.simple.FareInfo
import transit.model.Place
import transit.model.Stop
import app.transit.data.RouteStep
import enums.Accessibility
import app.transit.types.Direction
import app.transit.types.PickupMode

class NativePathStep @Keep constructor(
    override val place: Place,
    override val arrivalTime: Long,
    override val departureTime: Long,
    override val isRealtime: Boolean,
    override val isTransit: Boolean,
    modeCode: Int,
    transferTypeCode: Int,
    pathTypeCode: Int
) : RouteStep, Parcelable {

    /**
     * Codes are narrowed to Byte before lookup, so only the low eight bits of each code reach the
     * from functions.
     */
    override val mode: PickupMode = PickupMode.from(modeCode.toByte())
    override val arrangement: Direction = Direction.from(transferTypeCode.toByte())
    val pathType: Accessibility = Accessibility.from(pathTypeCode.toByte())

    override fun describeContents(): Int = 0

    /**
     * Non-null only when the place is itself a Stop.
     */
    override val stop: Stop? get() = place as? Stop
    /**
     * Always null for this type.
     */
    override val tripStop: FareInfo? get() = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(place, flags)

        dest.writeLong(arrivalTime)
        dest.writeLong(departureTime)

        // Booleans are stored as 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(if (isRealtime) 1 else 0)
        dest.writeByte(if (isTransit) 1 else 0)

        dest.writeByte(mode.code.toByte())
        dest.writeByte(arrangement.code.toByte())
        dest.writeByte(pathType.code.toByte())
    }

    companion object CREATOR : Parcelable.Creator<NativePathStep> {
        override fun createFromParcel(parcel: Parcel): NativePathStep = NativePathStep(parcel)

        override fun newArray(size: Int) = arrayOfNulls<NativePathStep>(size)
    }

    constructor(parcel: Parcel): this(
        place = ParcelUtils.readParcelable(parcel, Place::class.java.classLoader, Place::class.java)!!,
        arrivalTime = parcel.readLong(),
        departureTime = parcel.readLong(),
        isRealtime = parcel.readByte().toInt() != 0,
        isTransit = parcel.readByte().toInt() != 0,
        modeCode = parcel.readByte().toInt(),
        transferTypeCode = parcel.readByte().toInt(),
        pathTypeCode = parcel.readByte().toInt()
    )
}
