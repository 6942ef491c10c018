package retry

/**
 * Told when the user taps the retry button of a view that shows a failed load (LoadingView), so
 * the screen behind it can load again.
 */
interface OnRetryClickListener {
    fun onRetryClick()
}
