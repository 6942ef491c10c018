/*
 * Identifies a package by region id and relative path, and can be passed through a Parcel.
 */
package app.update

import android.os.Parcel
import android.os.Parcelable

data class PackageSelector(
    val regionId: String,
    val relativePath: String,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in createFromParcel: regionId first, then
     * relativePath.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(regionId)
        dest.writeString(relativePath)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android Parcelable machinery looks
         * up.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<PackageSelector> {
            override fun createFromParcel(parcel: Parcel): PackageSelector {
                // Both strings are written non-null, so the !! only throws on a Parcel laid out
                // differently.
                return PackageSelector(parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<PackageSelector?> {
                return arrayOfNulls(size)
            }
        }
    }
}
