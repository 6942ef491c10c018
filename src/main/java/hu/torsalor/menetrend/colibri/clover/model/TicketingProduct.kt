/*
 * Holds one ticket product read from JSON, where only id and name are required. It implements
 * Parcelable by hand, writing and reading the six string fields in one fixed sequence.
 */
package hu.torsalor.menetrend.colibri.clover.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TicketingProduct(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String,
    @Json(name = "url") val url: String?,
    @Json(name = "price") val price: String?,
    @Json(name = "group_id") val groupId: String?,
    @Json(name = "group_name") val groupName: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the strings in declaration order. createFromParcel below reads them in exactly this
     * order, so reordering either side would shift every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) =
        dest.run {
            writeString(id)
            writeString(name)
            writeString(url)
            writeString(price)
            writeString(groupId)
            writeString(groupName)
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketingProduct> = TicketingProductCreator()
    }

    class TicketingProductCreator : Parcelable.Creator<TicketingProduct> {
        /**
         * Reads the fields back in writeToParcel's order; id and name are asserted non-null with
         * !! and throw if the parcel holds null at those positions.
         */
        override fun createFromParcel(parcel: Parcel) =
            with(parcel) {
                TicketingProduct(
                    readString()!!,
                    readString()!!,
                    readString(),
                    readString(),
                    readString(),
                    readString()
                )
            }

        override fun newArray(size: Int) = arrayOfNulls<TicketingProduct>(size)
    }
}
