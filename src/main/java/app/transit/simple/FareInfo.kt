/*
 * Name-and-URL pair with value equality and Parcelable support. Its display name falls back to the
 * URL.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable

class FareInfo(
    val name: String?,
    @JvmField
    val url: String
) : Parcelable {

    fun getDisplayName(): String {
        // A null or empty name shows the URL instead. A name made only of spaces is not empty, so
        // it is kept.
        return name?.takeIf { !it.isEmpty() } ?: url
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FareInfo) return false

        // A null name equals only another null name. hashCode mixes the same two fields, so equal
        // objects hash alike.
        if (name != other.name) return false
        if (url != other.url) return false

        return true
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "SimpleLink(name=$name, url=$url)"
    }

    /**
     * The name may be written as null. The url is read back with !!, so a parcel holding null in
     * that slot throws NullPointerException.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(url)
    }

    class SimpleLinkCreator : Parcelable.Creator<FareInfo> {
        override fun createFromParcel(parcel: Parcel): FareInfo {
            return FareInfo(
                name = parcel.readString(),
                url = parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<FareInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * Exposed as the static CREATOR field that the Parcelable contract requires.
         */
        @kotlin.jvm.JvmField
        val CREATOR = SimpleLinkCreator()
    }
}
