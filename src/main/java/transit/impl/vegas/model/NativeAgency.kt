/*
 * Carries one transit agency's id, names, code, link and timezone as an AgencyInfo that can be
 * passed in a Parcel. The Parcel constructor and writeToParcel use the same field order, and
 * CREATOR rebuilds instances through that constructor.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.transit.data.AgencyInfo

class NativeAgency @Keep private constructor(
    val nativeId: Int,
    override val name: String?,
    override val code: String?,
    override val url: String?,
    override val shortName: String?,
    val timezone: String
) : AgencyInfo, Parcelable {

    /**
     * Reads the fields in the order writeToParcel writes them. Timezone is asserted non-null,
     * which holds for parcels written here because timezone is a non-null String.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!
    )

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(nativeId)
            writeString(name)
            writeString(code)
            writeString(url)
            writeString(shortName)
            writeString(timezone)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeAgency> = object : Parcelable.Creator<NativeAgency> {
            override fun createFromParcel(parcel: Parcel) =
                NativeAgency(parcel)
            override fun newArray(size: Int): Array<NativeAgency?> =
                arrayOfNulls(size)
        }
    }

    override fun toString() = "NativeAgency(nativeId=$nativeId, name=$name)"
}
