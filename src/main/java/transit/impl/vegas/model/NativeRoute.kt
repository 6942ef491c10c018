/*
 * Models a transit route: its RouteId, native number, names, description, colors, category, agency
 * and a flag word decoded into booleans. The @Keep constructor receives the id as an optional
 * agency code plus an id string, resolves them into a RouteId through parseId, and hands
 * everything to the primary constructor. The parcel constructor instead reads the already-built
 * RouteId, so parseId only runs on that @Keep path. Category and agency are nested Parcelables, so
 * their own parcel formats sit inside this one.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import androidx.core.os.ParcelCompat as ParcelUtils
import app.transit.data.Route
import app.feed.ids.RouteId

class NativeRoute private constructor(
    override val id: RouteId,
    override val nativeId: Int,
    override val name: String,
    override val shortName: String,
    override val description: String,
    override val color: Int,
    override val textColor: Int,
    override val category: NativeNorneVo,
    override val agency: NativeAgency,
    private val flags: Int
) : Route, Parcelable {

    @Keep
    private constructor(
        nativeId: Int,
        name: String,
        shortName: String,
        description: String,
        color: Int,
        textColor: Int,
        category: NativeNorneVo,
        agency: NativeAgency,
        flags: Int,
        hashtagAgencyCode: String?,
        hashtagId: String
    ) : this(
        parseId(hashtagAgencyCode, hashtagId),
        nativeId,
        name,
        shortName,
        description,
        color,
        textColor,
        category,
        agency,
        flags
    )

    /**
     * Flag bits, in the order Route declares the flags: 0x02 accessible, 0x04 visible, 0x20
     * favorite, 0x40 primary, 0x100 selectable, 0x200 express only.
     */
    override val isAccessible get() = (flags and 0x02) != 0
    override val isVisible get() = (flags and 0x04) != 0
    override val isFavorite get() = (flags and 0x20) != 0
    override val isPrimary get() = (flags and 0x40) != 0
    override val isSelectable get() = (flags and 0x100) != 0
    override val isExpressOnly get() = (flags and 0x200) != 0

    val shortNameValue: String get() = shortName

    override fun describeContents() = 0

    override fun toString(): String {
        return "NativeRoute(nativeId=$nativeId, name='$name')"
    }

    /**
     * Writes in the order the parcel constructor reads: id, number, three strings, two colors,
     * category, agency, then the stored flag word via this.flags because the parameter shadows it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(id, flags)
        dest.writeInt(nativeId)
        dest.writeString(name)
        dest.writeString(shortName)
        dest.writeString(description)
        dest.writeInt(color)
        dest.writeInt(textColor)
        dest.writeParcelable(category, flags)
        dest.writeParcelable(agency, flags)
        dest.writeInt(this.flags)
    }

    companion object CREATOR : Parcelable.Creator<NativeRoute> {
        override fun createFromParcel(parcel: Parcel) = NativeRoute(parcel)
        override fun newArray(size: Int) = arrayOfNulls<NativeRoute>(size)

        // Without an agency code, the id carries the agency code before the first '_'
        private fun parseId(hashtagAgencyCode: String?, hashtagId: String): RouteId =
            if (hashtagAgencyCode != null) {
                // The agency code is passed as the first RouteId argument and the id string,
                // unchanged, as the second.
                RouteId(hashtagAgencyCode, hashtagId)
            } else {
                // Splits at the first '_' only: "ab_12_3" gives feed id "ab" and entity id "12_3".
                val sepIndex = hashtagId.indexOf('_')
                if (sepIndex != -1) {
                    RouteId(
                        feedId = hashtagId.substring(0, sepIndex),
                        entityId = hashtagId.substring(sepIndex + 1)
                    )
                } else {
                    // An id string with no '_' and no agency code cannot be split, so construction
                    // fails with AssertionError.
                    throw AssertionError("Invalid native id $hashtagId: separator '_' not found in string")
                }
            }
    }

    constructor(parcel: Parcel): this(
        id = ParcelUtils.readParcelable(parcel, RouteId::class.java.classLoader, RouteId::class.java)!!,
        nativeId = parcel.readInt(),
        name = parcel.readString()!!,
        shortName = parcel.readString()!!,
        description = parcel.readString()!!,
        color = parcel.readInt(),
        textColor = parcel.readInt(),
        category = ParcelUtils.readParcelable(parcel, NativeNorneVo::class.java.classLoader, NativeNorneVo::class.java)!!,
        agency = ParcelUtils.readParcelable(parcel, NativeAgency::class.java.classLoader, NativeAgency::class.java)!!,
        flags = parcel.readInt()
    )
}
