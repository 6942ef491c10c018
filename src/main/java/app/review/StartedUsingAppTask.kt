package app.review

/**
 * Loads the review preferences ahead of their first use.
 */
fun startedUsingAppTask() {
    // Touching the value starts the lazy load now instead of on first read.
    ReviewHelper.getPreferences()
}
