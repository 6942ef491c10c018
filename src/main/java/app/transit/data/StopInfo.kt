/*
 * Parcelable record of an optional transfer count and cents, plus currency and label strings.
 */
package app.transit.data

import android.os.Parcelable

interface StopInfo : Parcelable {
    val transfers: Int?
    val cents: Int?
    val currency: String
    val label: String
}
