package hu.torsalor.menetrend.ui.common.widget.loading

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView

import hu.torsalor.menetrend.R

import retry.RetryListener

/**
 * Shows one of three states (loading, message or error) and hides any extraViews while it is
 * shown. It starts out GONE.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

    /**
     * Views that are hidden whenever a state is shown; only hideLoading makes them visible again.
     */
    var extraViews: Array<View>? = null

    private val textView: TextView
    private val progressBar: ProgressBar
    private val errorContainer: View
    private val messageView: TextView
    private val retryButton: Button

    private var retryListener: RetryListener? = null

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.loading_view, this, true)
        textView = findViewById(R.id.message)
        progressBar = findViewById(R.id.error_progress)
        errorContainer = findViewById(R.id.error_layout)
        messageView = findViewById(R.id.error_message)
        retryButton = findViewById(R.id.retry)
        // The listener is looked up at click time, so one set later with setOnRetryClickListener
        // still receives clicks.
        retryButton.setOnClickListener { retryListener?.onRetryClick() }
        visibility = GONE
    }

    fun showError() {
        extraViews?.forEach {
            it.visibility = GONE
        }
        progressBar.visibility = GONE
        textView.visibility = GONE
        // The error state shows the fixed loading_error text and the retry button.
        errorContainer.visibility = VISIBLE
        retryButton.visibility = VISIBLE
        messageView.setText(R.string.loading_error)
        visibility = VISIBLE
    }

    fun showLoading() {
        extraViews?.forEach {
            it.visibility = GONE
        }
        progressBar.visibility = VISIBLE
        textView.visibility = GONE
        // errorContainer is hidden here, so retryButton keeps whatever visibility it had without
        // being visible.
        errorContainer.visibility = GONE
        visibility = VISIBLE
    }

    /**
     * message is a string resource id, passed to setText.
     */
    fun showMessage(message: Int) {
        extraViews?.forEach {
            it.visibility = GONE
        }
        progressBar.visibility = GONE
        textView.visibility = VISIBLE
        errorContainer.visibility = GONE
        textView.setText(message)
        visibility = VISIBLE
    }

    /**
     * The error state, with the location permission text in place of loading_error: the retry
     * button then lets the screen ask for the permission again.
     */
    fun showPermissionRequired() {
        showError()
        messageView.setText(R.string.location_permission_rationale_message)
    }

    /** Hides this view and shows the extraViews it hid, as the content is ready. */
    fun hideLoading() {
        extraViews?.forEach {
            it.visibility = VISIBLE
        }
        visibility = GONE
    }

    fun setOnRetryClickListener(retryListener: RetryListener?) {
        this.retryListener = retryListener
    }
}
