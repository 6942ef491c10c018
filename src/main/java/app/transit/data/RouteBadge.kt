/*
 * Parcelable name and Int colors used for a route badge.
 */
package app.transit.data

import android.os.Parcelable

interface RouteBadge : Parcelable {
    val name: String
    val color: Int
    val textColor: Int
}
