/*
 * Parcelable agency description whose code, names and url may each be null.
 */
package app.transit.data

import android.os.Parcelable

interface AgencyInfo : Parcelable {
    val code: String?
    val name: String?
    val shortName: String?
    val url: String?
}
