/*
 * FloatHolder marking an unset value. Its value stays NaN, nothing is parcelled, and reading
 * returns the shared UNSET instance.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable

class UnsetPlaceholder : FloatHolder {

    constructor() : super()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    /**
     * As a static field of this subclass, this CREATOR rebuilds parcelled instances as UNSET
     * rather than through FloatHolder's creator.
     */
    companion object CREATOR : Parcelable.Creator<UnsetPlaceholder> {

        @JvmField
        val UNSET: UnsetPlaceholder = UnsetPlaceholder()

        override fun createFromParcel(parcel: Parcel): UnsetPlaceholder {

            return UNSET
        }

        override fun newArray(size: Int): Array<UnsetPlaceholder?> {
            return arrayOfNulls(size)
        }
    }
}
