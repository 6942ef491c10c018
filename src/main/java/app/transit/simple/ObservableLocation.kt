/*
 * Mutable coordinate pair that notifies registered callbacks when updateLocation changes it. It is
 * the base of GeoPoint, and only its two coordinates are parcelled.
 */
package app.transit.simple

import android.os.Parcel
import android.os.Parcelable
import transit.model.Location

open class ObservableLocation : Location, LocationObserver, Parcelable {

    /**
     * Assigning latitude or longitude directly notifies nobody. Only updateLocation calls the
     * observers.
     */
    final override var latitude: Double = 0.0
    final override var longitude: Double = 0.0

    val observers = ArrayList<LocationObserver.Callback>()

    constructor() : this(0.0, 0.0)
    constructor(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
    }

    final override fun removeObserver(observer: LocationObserver.Callback) {
        observers.remove(observer)
    }

    /**
     * A callback that is already registered is ignored, so it runs once per update however often
     * it is added.
     */
    final override fun addObserver(observer: LocationObserver.Callback) {
        if ((observer in observers).not()) {
            observers += observer
        }
    }

    fun updateLocation(latitude: Double, longitude: Double) {
        this.latitude = latitude
        this.longitude = longitude
        // Both coordinates are set before notifying, so callbacks see a consistent pair. Iterating
        // a copy lets a callback add or remove observers without a
        // ConcurrentModificationException; such changes apply from the next update.
        observers.toList().forEach { it.onLocationChanged(this) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Observers are not written, so an unparcelled copy starts with none.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
    }

    class LocationCreator : Parcelable.Creator<ObservableLocation> {
        override fun createFromParcel(parcel: Parcel): ObservableLocation {
            return ObservableLocation(
                latitude = parcel.readDouble(),
                longitude = parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<ObservableLocation?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @kotlin.jvm.JvmField
        val CREATOR = LocationCreator()
    }
}
