/*
 * Lists the five ways an update check can end, each recording whether the user started it and when
 * it was created. Equality includes the timestamp, so two otherwise equal results made at
 * different milliseconds are not equal.
 */
package hu.torsalor.menetrend.updates

sealed interface UpdateCheckResult {
    val initiatedByUser: Boolean

    data class UpToDate(
        override val initiatedByUser: Boolean,
        val timestamp: Long = System.currentTimeMillis(),
    ) : UpdateCheckResult

    data class UpdateAvailable(
        override val initiatedByUser: Boolean,
        val timestamp: Long = System.currentTimeMillis(),
    ) : UpdateCheckResult

    data class CheckFailed(
        @JvmField
        val errorCode: Int,
        override val initiatedByUser: Boolean,
        val timestamp: Long,
    ) : UpdateCheckResult {
        /**
         * Fills in -1 and the current time. UpdateFailed's matching constructor uses -2, so the
         * code tells the two failures apart.
         */
        constructor(initiatedByUser: Boolean) : this(-1, initiatedByUser, System.currentTimeMillis())
    }

    data class UpdateInstalled(
        override val initiatedByUser: Boolean,
        val timestamp: Long = System.currentTimeMillis(),
    ) : UpdateCheckResult

    data class UpdateFailed(
        @JvmField
        val errorCode: Int,
        override val initiatedByUser: Boolean,
        val timestamp: Long,
    ) : UpdateCheckResult {
        constructor(initiatedByUser: Boolean) : this(-2, initiatedByUser, System.currentTimeMillis())
    }
}
