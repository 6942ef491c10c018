package app.transit.data

import android.os.Parcelable

/**
 * A trip's CO2 figures in grams: what it emits and what it saves.
 */
interface Co2Data : Parcelable {
    val emitted: Double
    val saved: Double
}
