/*
 * Represents a reported vehicle position as a map Place, named by its license plate and described
 * by its vehicle model. As a Parcelable, writeToParcel writes latitude, longitude, plate and model
 * in that order, and PlaceCreator reads them back in the same order, so the two must change
 * together.
 */
package calnetro

import android.os.Parcel
import android.os.Parcelable
import transit.model.Place

data class VehiclePositionPlace(override val latitude: Double, override val longitude: Double, val licensePlate: String?, val vehicleModel: String?) : Place {
    override val description: String? get() = vehicleModel
    /**
     * Without a plate, the name falls back to "??" and hasNonGeneratedName reports false.
     */
    override val name: String get() = licensePlate ?: "??"
    override fun hasNonGeneratedName(): Boolean = licensePlate != null

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, i: Int) {
        dest.writeDouble(latitude)
        dest.writeDouble(longitude)
        dest.writeString(licensePlate)
        dest.writeString(vehicleModel)
    }

    class PlaceCreator : Parcelable.Creator<VehiclePositionPlace> {
        override fun createFromParcel(parcel: Parcel): VehiclePositionPlace =
            VehiclePositionPlace(parcel.readDouble(), parcel.readDouble(), parcel.readString(), parcel.readString())

        override fun newArray(i: Int): Array<VehiclePositionPlace?> = arrayOfNulls(i)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VehiclePositionPlace> = PlaceCreator()
    }
}
