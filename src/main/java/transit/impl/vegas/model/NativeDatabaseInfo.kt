/*
 * Describes a database's schema versions, page size, last modification time and table, index and
 * record counts, and carries them through a Parcel. writeToParcel and the Parcel constructor walk
 * the seven fields in the same order, and CREATOR delegates to that constructor.
 */
package transit.impl.vegas.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

class NativeDatabaseInfo @Keep constructor(
    val schemaVersion: Int,
    val minVersion: Int,
    val pageSize: Int,
    val lastModified: Long,
    val tableCount: Int,
    val indexCount: Int,
    val recordCount: Int
): Parcelable {

    /**
     * Field order must match writeToParcel exactly; lastModified is the only Long, so reading it
     * with readInt or moving it would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        schemaVersion = parcel.readInt(),
        minVersion = parcel.readInt(),
        pageSize = parcel.readInt(),
        lastModified = parcel.readLong(),
        tableCount = parcel.readInt(),
        indexCount = parcel.readInt(),
        recordCount = parcel.readInt()
    )

    companion object {
        @JvmField
        val CREATOR = DatabaseInfoCreator()
    }

    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeInt(schemaVersion)
            writeInt(minVersion)
            writeInt(pageSize)
            writeLong(lastModified)
            writeInt(tableCount)
            writeInt(indexCount)
            writeInt(recordCount)
        }
    }

    class DatabaseInfoCreator : Parcelable.Creator<NativeDatabaseInfo> {
        override fun createFromParcel(parcel: Parcel) =
            NativeDatabaseInfo(parcel)
        override fun newArray(size: Int): Array<NativeDatabaseInfo?> = arrayOfNulls(size)
    }
}
