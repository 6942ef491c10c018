/*
 * Wraps a numeric id, name, color and flag word behind NorneVo and makes it Parcelable; only bit
 * 0x10 of the flags is decoded, as visibility.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import transit.model.NorneVo

class NativeNorneVo @Keep private constructor(
    private val nativeId: Int,
    private val name: String,
    private val color: Int,
    private val flags: Int
) : NorneVo, Parcelable {

    /**
     * Visible only when bit 0x10 is clear: flags 0x01 gives true, flags 0x11 gives false.
     */
    override fun isVisible() = (flags and 0x10) == 0
    override fun getNativeId() = nativeId
    override fun getName() = name
    override fun getColor() = color

    override fun describeContents() = 0

    override fun toString(): String {
        return "NativeNorneVo [nativeId=$nativeId, name=$name, color=${Integer.toHexString(color)}, flags=$flags]"
    }

    /**
     * Field order here must match the parcel constructor; this.flags is the stored word, because
     * the parameter flags shadows it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(nativeId)
        dest.writeString(name)
        dest.writeInt(color)
        dest.writeInt(this.flags)
    }

    companion object CREATOR : Parcelable.Creator<NativeNorneVo> {
        override fun createFromParcel(parcel: Parcel) = NativeNorneVo(parcel)
        override fun newArray(size: Int) = arrayOfNulls<NativeNorneVo>(size)
    }

    constructor(parcel: Parcel): this(
        nativeId = parcel.readInt(),
        name = parcel.readString()!!,
        color = parcel.readInt(),
        flags = parcel.readInt()
    )
}
