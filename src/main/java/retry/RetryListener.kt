package retry

/**
 * Told when the retry button of a LoadingView is tapped; the screen that owns the view starts
 * again whatever failed or was missing.
 */
interface RetryListener {
    /**
     * Called on each tap; the owner decides what to load again.
     */
    fun onRetryClick()
}
