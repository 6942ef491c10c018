/*
 * Parcelable holder of a single float that starts as NaN. Only value is written to the parcel, so
 * items comes back empty after unparcelling.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable

open class FloatHolder : Parcelable, ItemHolderVisitable {

    @JvmField var value: Float = Float.NaN
    val items = ArrayList<Any>()

    constructor() {
        value = Float.NaN
    }

    constructor(parcel: Parcel) {
        value = parcel.readFloat()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeFloat(value)
    }

    /**
     * This named companion is the static CREATOR for FloatHolder itself. A subclass with its own
     * CREATOR is rebuilt by that creator instead.
     */
    companion object CREATOR : Parcelable.Creator<FloatHolder> {
        override fun createFromParcel(parcel: Parcel): FloatHolder {
            return FloatHolder(parcel)
        }

        override fun newArray(size: Int): Array<FloatHolder?> {
            return arrayOfNulls(size)
        }
    }
}
