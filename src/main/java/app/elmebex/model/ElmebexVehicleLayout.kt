/*
 * Holds an optional asset name and a list of car layouts, and carries both through Android
 * parcels.
 */
package app.elmebex.model

import android.os.Parcel
import android.os.Parcelable
import api.CarLayoutHolder

data class ElmebexVehicleLayout(
    val asset: String?,
    override val cars: ArrayList<CarLayout>
): CarLayoutHolder {
    override fun describeContents() = 0
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(asset)
        parcel.writeTypedList(cars)
    }

    class ElmebexVehicleLayoutCreator: Parcelable.Creator<ElmebexVehicleLayout> {
        /**
         * Reads in the order writeToParcel writes and rebuilds each car with CarLayout.CREATOR.
         */
        override fun createFromParcel(parcel: Parcel) = ElmebexVehicleLayout(
            parcel.readString(),
            parcel.createTypedArrayList(CarLayout.CREATOR)!!
        )
        override fun newArray(size: Int) = Array<ElmebexVehicleLayout?>(size) { null }
    }

    companion object { @JvmField val CREATOR = ElmebexVehicleLayoutCreator() }
}
