/*
 * Parcelable holder of one optional FareInfo, read through position.
 */
package app.transit.data

import android.os.Parcelable
import app.transit.simple.FareInfo

interface Alerts : Parcelable {
    val position: FareInfo?
}
