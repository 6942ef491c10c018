/*
 * Wraps one stop's fields as a Stop that can be passed in a Parcel. The fields come from one of
 * two routes: the @Keep constructor, which builds the StopId from strings through createStopId, or
 * the Parcel constructor, which reads back what writeToParcel wrote. The boolean properties decode
 * bits of flags. The description properties build their text from name, street and subname. All
 * fields are read-only, so snapshot can hand back the same instance.
 */
package transit.impl.vegas.model

import androidx.core.os.ParcelCompat as ParcelUtils
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.feed.ids.StopId
import transit.model.Location
import transit.model.Stop

/**
 * Private, so every instance comes from one of the two secondary constructors below.
 */
class NativeStop private constructor(
    private val stopId: StopId,
    override val nativeId: Int,
    override val name: String,
    override val subname: String?,
    override val street: String?,
    override val groupId: Int,
    override val latitude: Double,
    override val longitude: Double,
    override val orientation: Int,
    // Bits: 1 wheelchair data present, 2 wheelchair accessible, 4 underground, 8 hidden from search, 0x10 multiple stops
    private val flags: Int,
    override val routes: Array<NativeRouteBadge>,
) : Stop, Parcelable {
    @Keep
    private constructor(
        nativeId: Int,
        name: String,
        subname: String?,
        street: String?,
        groupId: Int,
        latitude: Double,
        longitude: Double,
        orientation: Int,
        flags: Int,
        stopIdString: String?,
        nativeIdString: String,
        routeBadges: Array<NativeRouteBadge>,
    ) : this(
        createStopId(stopIdString, nativeIdString),
        nativeId,
        name,
        subname,
        street,
        groupId,
        latitude,
        longitude,
        orientation,
        flags,
        routeBadges,
    )

    override val isWheelchairDataPresent: Boolean
        get() = (flags and 1) != 0

    /**
     * The accessible bit only counts when the data-present bit is also set: flags 2 gives false,
     * flags 3 gives true.
     */
    override val isWheelchairAccessible: Boolean
        get() = (flags and 2) != 0 && isWheelchairDataPresent

    override val isHiddenFromSearch: Boolean
        get() = (flags and 8) != 0

    override val isUnderground: Boolean
        get() = (flags and 4) != 0

    override val isMultipleStops: Boolean
        get() = (flags and 0x10) != 0

    override val id: StopId
        get() = stopId
    /**
     * Null and empty strings both count as absent. For example, street "Main" with subname "North"
     * gives "Main, North", and with neither present the result is "".
     */
    override val combinedDescription: String
        get() =
            when {
                subname?.isNotEmpty() == true && street?.isNotEmpty() == true -> "$street, $subname"
                subname?.isNotEmpty() == true -> subname
                street?.isNotEmpty() == true -> street
                else -> ""
            }

    override val description: String
        get() = combinedDescription

    /**
     * description is never null, so this is true only when combinedDescription is non-empty.
     */
    override fun hasDescription(): Boolean {
        return !description.isNullOrEmpty()
    }

    /**
     * With name "Central", street "Main" and no subname, the result is "Central (Main)". With name
     * "Main St" and street "Main", the first branch is skipped. An empty street also skips it,
     * because every name starts with "". In both cases subname is used if present.
     */
    override val combinedNameAndDescription: String
        get() =
            when {
                street != null && !name.startsWith(street) -> combinedDescription.let { desc ->
                    if (desc.isNotEmpty()) "$name ($desc)" else name
                }
                subname?.isNotEmpty() == true -> "$name ($subname)"
                else -> name
            }

    /**
     * A NativeStop stands for exactly one native stop, so both id lists have a single element.
     */
    override val nativeStopIds: IntArray
        get() = intArrayOf(nativeId)

    override val stopIds: List<StopId>
        get() = listOf(stopId)

    override fun hasNonGeneratedName(): Boolean {
        return true
    }

    override fun snapshot(): Location {
        return this
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the read order in the Parcel constructor; changing one without
     * the other shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, parcelFlags: Int) {
        dest.writeParcelable(stopId, parcelFlags)
        dest.writeInt(nativeId)
        dest.writeString(name)
        dest.writeString(subname)
        dest.writeString(street)
        dest.writeInt(groupId)
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeInt(orientation)
        dest.writeInt(flags)
        dest.writeTypedArray(routes, parcelFlags)
    }

    /**
     * Reads in the order writeToParcel wrote. name and routes are asserted non-null, so a null in
     * either slot throws NullPointerException.
     */
    constructor(parcel: Parcel) : this(
        readStopId(parcel),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readDouble(),
        parcel.readDouble(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.createTypedArray(NativeRouteBadge.CREATOR)!!,
    )

    override fun toString(): String {
        return "NativeStop(nativeId=$nativeId, name='$name')"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NativeStop?> = object : Parcelable.Creator<NativeStop?> {
            override fun createFromParcel(parcel: Parcel): NativeStop {
                return NativeStop(parcel)
            }

            override fun newArray(size: Int): Array<NativeStop?> = arrayOfNulls(size)
        }

        // Without an explicit first part, the id string is split at its first '_'
        private fun createStopId(stopIdString: String?, nativeIdString: String): StopId {
            if (stopIdString != null) {
                return StopId(stopIdString, nativeIdString)
            } else {
                // Only the first '_' splits: "a_b_c" gives ("a", "b_c"). A string without '_'
                // throws AssertionError.
                val sepIndex = nativeIdString.indexOf('_')
                if (sepIndex == -1)
                    throw AssertionError("Invalid native id $nativeIdString: separator '_' not found in string")
                val agencyIdStr = nativeIdString.substring(0, sepIndex)
                val stopIdStr = nativeIdString.substring(sepIndex + 1)
                return StopId(agencyIdStr, stopIdStr)
            }
        }

        private fun readStopId(parcel: Parcel): StopId {
            // Throws NullPointerException if the parcel held a null StopId.
            return ParcelUtils.readParcelable(parcel, StopId::class.java.classLoader, StopId::class.java)!!
        }
    }
}
