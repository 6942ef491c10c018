package app.transit.data

import android.os.Parcelable

/**
 * A single coordinate pair; no range is enforced on these doubles here.
 */
interface Co2Data : Parcelable {
    val latitude: Double
    val longitude: Double
}
