/*
 * Immutable latitude/longitude rectangle exposed as an Area, with value equality and Parcelable
 * support.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable
import transit.model.Area

class BoundingBox(
    val latMin: Double,
    val lonMin: Double,
    val latMax: Double,
    val lonMax: Double
) : Area, Parcelable {

    /**
     * The Area edges map onto the fields: bottom and top are latitudes, left and right are
     * longitudes.
     */
    override fun getBottom(): Double = latMin

    override fun getLeft(): Double = lonMin

    override fun getRight(): Double = lonMax

    override fun getTop(): Double = latMax

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BoundingBox) return false

        // compareTo gives a total order, so NaN equals NaN and 0.0 differs from -0.0. This matches
        // Double.hashCode, so equal boxes also hash alike.
        if (latMin.compareTo(other.latMin) != 0) return false
        if (lonMin.compareTo(other.lonMin) != 0) return false
        if (latMax.compareTo(other.latMax) != 0) return false
        if (lonMax.compareTo(other.lonMax) != 0) return false

        return true
    }

    override fun hashCode(): Int {
        var result = latMin.hashCode()
        result = 31 * result + lonMin.hashCode()
        result = 31 * result + latMax.hashCode()
        result = 31 * result + lonMax.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleArea(" +
                "latMin=$latMin, " +
                "lonMin=$lonMin, " +
                "latMax=$latMax, " +
                "lonMax=$lonMax" +
                ")"
    }

    /**
     * Writes the four doubles in constructor order. createFromParcel must read them back in
     * exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(latMin)
        dest.writeDouble(lonMin)
        dest.writeDouble(latMax)
        dest.writeDouble(lonMax)
    }

    class SimpleAreaCreator : Parcelable.Creator<BoundingBox> {
        override fun createFromParcel(parcel: Parcel): BoundingBox {
            return BoundingBox(
                latMin = parcel.readDouble(),
                lonMin = parcel.readDouble(),
                latMax = parcel.readDouble(),
                lonMax = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<BoundingBox?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR = SimpleAreaCreator()
    }
}
