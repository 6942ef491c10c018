/*
 * Holds one transfer door hint and carries it through Android parcels, writing and reading fields
 * in the same order.
 */
package app.elmebex.model

import android.os.Parcel
import android.os.Parcelable
import api.StopInfo

data class ElmebexTransferDoorInfo(
    override val section: String,
    override val car: Int?,
    override val door: Int?,
    override val target: String?
): StopInfo {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(section)
        // writeValue tags each value's type, so a null car or door survives the parcel and reads
        // back as null through the as? Int cast.
        parcel.writeValue(car)
        parcel.writeValue(door)
        parcel.writeString(target)
    }

    class TransferDoorInfoCreator: Parcelable.Creator<ElmebexTransferDoorInfo> {
        override fun createFromParcel(parcel: Parcel) = ElmebexTransferDoorInfo(
            parcel.readString()!!,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString()
        )

        override fun newArray(size: Int) = Array<ElmebexTransferDoorInfo?>(size) { null }
    }

    companion object { @JvmField val CREATOR = TransferDoorInfoCreator() }
}
