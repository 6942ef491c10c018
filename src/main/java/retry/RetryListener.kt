package retry

/**
 * Told when the retry button of a LoadingView's error state is pressed; the screen that set it
 * decides what to try again.
 */
interface RetryListener {
    fun onRetryClick()
}
