/*
 * Holds a latitude/longitude bounding box, exposes it through Area's top, left, bottom and right
 * edges, and round-trips through a Parcel; as a data class, two areas are equal when all four
 * bounds match.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import transit.model.Area

internal data class NativeArea @Keep constructor(
    val latMin: Double,
    val lonMin: Double,
    val latMax: Double,
    val lonMax: Double
) : Area, Parcelable {

    /**
     * North is the top edge and west the left, so top is the largest latitude and left the
     * smallest longitude.
     */
    override fun getTop() = latMax
    override fun getLeft() = lonMin
    override fun getBottom() = latMin
    override fun getRight() = lonMax

    companion object {
        @JvmField
        val CREATOR = AreaCreator()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeDouble(latMin)
            writeDouble(lonMin)
            writeDouble(latMax)
            writeDouble(lonMax)
        }
    }

    class AreaCreator : Parcelable.Creator<NativeArea> {
        /**
         * Reads positionally in writeToParcel's order, which matches the constructor: latMin,
         * lonMin, latMax, lonMax.
         */
        override fun createFromParcel(parcel: Parcel) =
            NativeArea(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        override fun newArray(size: Int): Array<NativeArea?> =
            arrayOfNulls(size)
    }
}
