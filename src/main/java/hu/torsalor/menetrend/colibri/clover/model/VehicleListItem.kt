/*
 * Holds one vehicle entry as decoded from JSON (keys given by the @Json names), and exposes it as
 * a Place. Latitude and longitude fall back to 0.0 when unknown, the name comes from the licence
 * plate and the description from the model name. It is also Parcelable: writeToParcel writes the
 * fields in a fixed order, and CREATOR reads them back in exactly that order, so the two must
 * change together.
 */
package hu.torsalor.menetrend.colibri.clover.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import hu.torsalor.menetrend.colibri.common.model.LicensePlate
import transit.model.Place
import org.threeten.bp.Instant

@JsonClass(generateAdapter = true)
data class VehicleListItem(
    @Json(name = "feed_id")
    val feedId: String,

    @JvmField
    @Json(name = "license_plate")
    val licensePlate: LicensePlate,

    @JvmField
    @Json(name = "model_name")
    val modelName: String? = null,

    @Json(name = "is_online")
    val isOnline: Boolean = false,

    @Json(name = "last_known_lat")
    @JvmField
    val lastKnownLat: Double? = null,

    @Json(name = "last_known_lon")
    @JvmField
    val lastKnownLon: Double? = null,

    @Json(name = "last_seen")
    val lastSeen: Instant? = null,
) : Place, Parcelable {
    /**
     * Callers should test this before trusting latitude or longitude. For example, a known lat
     * with a null lon gives false here, while longitude would report 0.0.
     */
    @get:JvmName("hasCoordinates")
    val hasCoordinates: Boolean
        get() = lastKnownLat != null && lastKnownLon != null

    override val latitude: Double
        get() = lastKnownLat ?: 0.0

    override val longitude: Double
        get() = lastKnownLon ?: 0.0

    override val name: String
        get() = licensePlate.displayValue

    override fun hasNonGeneratedName(): Boolean = true

    override val description: String?
        get() = modelName

    override fun describeContents() = 0

    /**
     * The write order must match createFromParcel field for field, or every later read shifts onto
     * the wrong value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(feedId)
        dest.writeParcelable(licensePlate, flags)
        dest.writeString(modelName)
        dest.writeInt(if (isOnline) 1 else 0)
        // An int flag (0 absent, 1 present) comes before each coordinate so that null can be told
        // apart from a real value. No double is written when the flag is 0.
        if (lastKnownLat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lastKnownLat)
        }
        if (lastKnownLon == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(lastKnownLon)
        }
        // The Instant is stored through Java serialization and cast back on read.
        dest.writeSerializable(lastSeen)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleListItem> = object : Parcelable.Creator<VehicleListItem> {
            override fun createFromParcel(parcel: Parcel): VehicleListItem {
                // Named arguments evaluate in the order written, which gives the same read
                // sequence as writeToParcel's write sequence.
                return VehicleListItem(
                    feedId = parcel.readString()!!,
                    licensePlate = parcel.readParcelable(LicensePlate::class.java.classLoader)!!,
                    modelName = parcel.readString(),
                    isOnline = parcel.readInt() != 0,
                    lastKnownLat = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    lastKnownLon = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    lastSeen = parcel.readSerializable() as Instant?,
                )
            }

            override fun newArray(size: Int): Array<VehicleListItem?> = arrayOfNulls(size)
        }
    }
}
