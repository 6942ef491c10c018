package sync

import hu.torsalor.menetrend.helpers.transit.ContentManager

/**
 * Schedules the package repository's background sync (the update check). Called when a region's
 * main database is installed or removed, because a check is due only while something is
 * installed.
 */
object SyncScheduler {
    fun reschedule() {
        // Whether a check actually runs is left to ContentManager's own condition.
        ContentManager.runBackgroundUpdateCheckIfNeeded()
    }
}
