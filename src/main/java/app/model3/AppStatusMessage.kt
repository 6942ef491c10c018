/*
 * Lists the app's status notices, each pairing a string resource to display with a fixed text key.
 * The objects carry no state, so two values are equal exactly when they are the same notice.
 */
package app.model3

import hu.torsalor.menetrend.R

sealed class AppStatusMessage {
    abstract fun resourceId(): Int
    /**
     * Each subtype returns the name of its own string resource as this key.
     */
    abstract fun key(): String

    data object AppUpdateAvailable : AppStatusMessage() {
        override fun resourceId() = R.string.app_update_available
        override fun key(): String = "app_update_available"
    }

    data object AppUpdateRequired : AppStatusMessage() {
        override fun resourceId() = R.string.app_update_needed
        override fun key(): String = "app_update_needed"
    }

    data object DatabaseUpdateAvailable : AppStatusMessage() {
        override fun resourceId() = R.string.timetables_outdated
        override fun key(): String = "timetables_outdated"
    }

    data object DatabaseExpired : AppStatusMessage() {
        override fun resourceId() = R.string.database_expired
        override fun key(): String = "database_expired"
    }

    data object DatabaseRestartRequired : AppStatusMessage() {
        override fun resourceId() = R.string.db_updated_restart_needed
        override fun key(): String = "db_updated_restart_needed"
    }
}
