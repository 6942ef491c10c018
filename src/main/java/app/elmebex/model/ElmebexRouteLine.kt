/*
 * Represents a named line of a route with fixed defaults and carries it through Android parcels.
 * Lines built from a route and a name are always marked unusual with direction -1. Lines restored
 * from a parcel keep whatever values were written, so lineType can differ between the two paths.
 */
package app.elmebex.model

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat as ParcelUtils
import transit.model.RouteLine
import app.transit.data.Route
import enums.LineType

class ElmebexRouteLine : RouteLine {
    override val route: Route
    override val name: String
    override val direction: Int
    override val flags: Int
    override val isUnusual: Boolean
    override val isDepot: Boolean
    override val isSomeStopsOmitted: Boolean
    override val nativeId: Int
        get() = throw UnsupportedOperationException("This line does not have a nativeId")

    constructor(
        route: Route,
        name: String,
    ) {
        this.route = route
        this.name = name
        direction = -1
        flags = 0
        isUnusual = true
        isDepot = false
        isSomeStopsOmitted = false
    }

    /**
     * isUnusual is checked before isDepot, so a line flagged both ways reports UNUSUAL.
     */
    override fun lineType(): LineType =
        if (isUnusual) LineType.UNUSUAL
        else if (isDepot) LineType.DEPOT
        else LineType.REFERENCE

    override fun toString(): String = "ElmebexRouteLine(name='${name}')"

    /**
     * Field order must match writeToParcel. Booleans travel as ints, and any nonzero value reads
     * back as true.
     */
    constructor(parcel: Parcel) {
        route = ParcelUtils.readParcelable(parcel,
            Route::class.java.classLoader,
            Route::class.java
        )!!
        name = parcel.readString()!!
        direction = parcel.readInt()
        flags = parcel.readInt()
        isUnusual = parcel.readInt() != 0
        isDepot = parcel.readInt() != 0
        isSomeStopsOmitted = parcel.readInt() != 0
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(route, flags)
        dest.writeString(name)
        dest.writeInt(direction)
        // The flags parameter shadows the property, so this. is needed to write the line's own
        // flags.
        dest.writeInt(this.flags)
        dest.writeInt(if (isUnusual) 1 else 0)
        dest.writeInt(if (isDepot) 1 else 0)
        dest.writeInt(if (isSomeStopsOmitted) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<ElmebexRouteLine> {
        override fun createFromParcel(parcel: Parcel) = ElmebexRouteLine(parcel)
        override fun newArray(size: Int): Array<ElmebexRouteLine?> = arrayOfNulls(size)
    }
}
