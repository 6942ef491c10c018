/*
 * Pairs an update status with two untyped lists; the sealed status is up to date, available with a
 * download size, or updating with a percentage and progress text.
 */
package app.dropdown

import java.util.Date

data class UpdateData(
    val state: UpdateState,
    val schedules: ArrayList<Any>,
    val maps: ArrayList<Any>
) {
    sealed class UpdateState {
        data class UpToDate(
            val lastChecked: Date
        ) : UpdateState()

        data class UpdateAvailable(
            val downloadSize: Int
        ) : UpdateState()

        data class Updating(
            val progressPct: Int,
            val progressText: ContextOrInitializerFunction
        ) : UpdateState()
    }
}
