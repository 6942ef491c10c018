/*
 * Carries a latitude/longitude box through a Parcel; the initialized flag records whether any
 * point set the bounds, and the write order must match the read order in createFromParcel.
 */
package app.staticmap

import android.os.Parcel
import android.os.Parcelable

data class BoundingBox(val initialized: Boolean, val minLat: Double, val minLon: Double, val maxLat: Double, val maxLon: Double) : Parcelable {
	override fun describeContents() = 0

	override fun writeToParcel(dest: Parcel, flags: Int) {
		// Booleans go as an int, 1 or 0; on reading, any nonzero value counts as true.
		dest.writeInt(if (initialized) 1 else 0)
		dest.writeDouble(minLat)
		dest.writeDouble(minLon)
		dest.writeDouble(maxLat)
		dest.writeDouble(maxLon)
	}

	companion object CREATOR : Parcelable.Creator<BoundingBox> {
		override fun newArray(size: Int) = kotlin.arrayOfNulls<BoundingBox>(size)

		override fun createFromParcel(source: Parcel) = BoundingBox(
				source.readInt() != 0,
				source.readDouble(),
				source.readDouble(),
				source.readDouble(),
				source.readDouble()
		)
	}
}
