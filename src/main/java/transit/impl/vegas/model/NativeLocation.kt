/*
 * Holds one latitude/longitude point as a Location that can be cloned and written to a Parcel; as
 * a data class it compares by both coordinates.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import transit.model.Location

internal data class NativeLocation @Keep constructor(
    override val latitude: Double,
    override val longitude: Double
) : Location, Cloneable, Parcelable {

    companion object {
        @JvmField
        val CREATOR = LocationCreator()
    }

    /**
     * Implementing Cloneable lets Object.clone make a field-by-field copy; with only Double
     * fields, the copy shares no state with the original.
     */
    @Throws(CloneNotSupportedException::class)
    public override fun clone() = super.clone()

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeDouble(latitude)
            writeDouble(longitude)
        }
    }

    class LocationCreator : Parcelable.Creator<NativeLocation> {
        override fun createFromParcel(parcel: Parcel) =
            NativeLocation(parcel.readDouble(), parcel.readDouble())
        override fun newArray(size: Int): Array<NativeLocation?> = arrayOfNulls(size)
    }
}
