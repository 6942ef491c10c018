package app.intents

import android.view.View
import ui.binding.DetailsLayoutBinding

/**
 * Drives the details layout that list screens lay over their content: hidden while content shows,
 * a progress bar while loading, and a title and message (with a retry button for errors) when
 * there is nothing to show. Screens that have a message of their own set it on [binding] after
 * switching the state.
 */
class EmptyStateController(
    @JvmField val binding: DetailsLayoutBinding,
    private val listener: EmptyStateListener
) {

    /** The screen that reloads when the error state's retry button is tapped. */
    interface EmptyStateListener {
        fun onRetryClicked(v: View)
    }

    init {
        // Set once here; the button is visible only in the error state.
        binding.actionButton.setOnClickListener { listener.onRetryClicked(it) }
    }

    fun setState(state: Int) {
        // The overlay hides only for content. Any other value, including an unknown one, shows it.
        binding.rootView.visibility = if (state == STATE_CONTENT) View.GONE else View.VISIBLE
        binding.loadingBar.visibility = if (state == STATE_LOADING) View.VISIBLE else View.GONE
        binding.detailsLayout.visibility =
            if (state == STATE_EMPTY || state == STATE_ERROR) View.VISIBLE else View.GONE
        // Only errors offer retry. An empty list shows its title and message without the button.
        binding.actionButton.visibility = if (state == STATE_ERROR) View.VISIBLE else View.GONE
    }

    companion object {
        const val STATE_CONTENT = 0
        const val STATE_LOADING = 1
        const val STATE_EMPTY = 2
        const val STATE_ERROR = 3
    }
}
