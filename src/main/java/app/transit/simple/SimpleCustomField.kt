/*
 * Immutable code/name/value/link record with value equality and Parcelable support. The name and
 * value are required, while the code and externalLink may be null.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable

class SimpleCustomField(
    @JvmField
    val code: String?,
    @JvmField
    val name: String,
    @JvmField
    val value: String,
    @JvmField
    val externalLink: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SimpleCustomField) return false

        if (code != other.code) return false
        if (name != other.name) return false
        if (value != other.value) return false
        if (externalLink != other.externalLink) return false

        return true
    }

    /**
     * Mixes the fields in the order equals compares them, with 0 for a null field. Objects that
     * are equal therefore always hash alike.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + (code?.hashCode() ?: 0)
        result = 31 * result + name.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (externalLink?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SimpleCustomField(" +
                "code=$code, " +
                "name=$name, " +
                "value=$value, " +
                "externalLink=$externalLink" +
                ")"
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in the same
     * order. Reordering either side alone would shift values between fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(code)
        parcel.writeString(name)
        parcel.writeString(value)
        parcel.writeString(externalLink)
    }

    class SimpleCustomFieldCreator : Parcelable.Creator<SimpleCustomField> {
        /**
         * The name and value are read with !!, so a parcel holding null in either slot throws
         * NullPointerException instead of building the object.
         */
        override fun createFromParcel(parcel: Parcel): SimpleCustomField {
            return SimpleCustomField(
                code = parcel.readString(),
                name = parcel.readString()!!,
                value = parcel.readString()!!,
                externalLink = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SimpleCustomField?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        /**
         * Exposed as the static CREATOR field that the Parcelable contract requires.
         */
        @JvmField
        val CREATOR = SimpleCustomFieldCreator()
    }
}
