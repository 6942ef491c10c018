/*
 * Parcelable list of car layout choices, each with a cost and an optional priority.
 */
package app.transit.data

import android.os.Parcelable

interface CarLayoutHolder : Parcelable {
    val choices: List<CarLayout>

    interface CarLayout : Parcelable {
        val priority: Int?
        val cost: Int
    }
}
