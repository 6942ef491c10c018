/*
 * Adapts a polyline's zoom range, color, width and coordinate arrays to the Polyline interface,
 * and lets it be passed in a Parcel. The getters return the constructor values unchanged, and the
 * arrays are returned as they are, not copied. Parcel writing and reading use a fixed field order.
 * CREATOR is an instance of the nested PolylineCreator.
 */
package transit.impl.vegas.model.views

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import transit.model.views.Polyline

class NativePolyline @Keep constructor(
    private val minZoom: Int,
    private val color: Int,
    private val lineWidth: Int,
    private val zIndex: Int,
    private val latitudes: DoubleArray,
    private val longitudes: DoubleArray,
) : Polyline, Parcelable {
    override fun getMinZoom(): Int = minZoom

    /**
     * The engine's one int that no interface member names (zIndex) stands for the interface's one
     * member without a field (the max zoom): an inference from the two sides, not the engine's word.
     */
    override fun getMaxZoom(): Int = zIndex

    override fun getWidth(): Int = lineWidth

    override fun getColor(): Int = color

    /**
     * Latitudes serve as the Y axis and longitudes as the X axis; the two arrays are paired by
     * index.
     */
    override fun getYCoordinates(): DoubleArray = latitudes

    override fun getXCoordinates(): DoubleArray = longitudes

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcel constructor reads in this same order: four ints, then latitudes, then longitudes.
     */
    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeInt(minZoom)
        dest.writeInt(color)
        dest.writeInt(lineWidth)
        dest.writeInt(zIndex)
        dest.writeDoubleArray(latitudes)
        dest.writeDoubleArray(longitudes)
    }

    /**
     * createDoubleArray returns null for an array written as null; the assertion turns that into a
     * NullPointerException.
     */
    constructor(parcel: Parcel) :
        this(
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.readInt(),
            parcel.createDoubleArray()!!,
            parcel.createDoubleArray()!!,
        )

    class PolylineCreator : Parcelable.Creator<NativePolyline> {
        override fun createFromParcel(parcel: Parcel): NativePolyline {
            return NativePolyline(parcel)
        }

        override fun newArray(size: Int): Array<NativePolyline?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativePolyline> = PolylineCreator()
    }

}
