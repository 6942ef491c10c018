/*
 * Adds sessionTime to the usage total since the last prompt, in memory and preferences, under the
 * mutex shared with the post-prompt reset.
 */
package app.review

import kotlinx.coroutines.sync.withLock

/**
 * Updates the total time the user was active since last prompt.
 */
suspend fun stoppedUsingAppTask(sessionTime: Long) {
    ReviewHelper.mutex.withLock {
        // Example: stored 600000 plus 90000 gives 690000.
        val newTotalUsageTimeSincePrompt = (
            ReviewHelper.usageTimeSincePrompt
                ?: ReviewHelper.getPreferences()
                    .getLong(ReviewHelper.PREF_TOTAL_USAGE_TIME_SINCE_PROMPT, 0)
            ) + sessionTime

        ReviewHelper.usageTimeSincePrompt = newTotalUsageTimeSincePrompt

        ReviewHelper.getPreferences()
            .edit()
            .putLong(ReviewHelper.PREF_TOTAL_USAGE_TIME_SINCE_PROMPT, newTotalUsageTimeSincePrompt)
            .apply()
    }
}
