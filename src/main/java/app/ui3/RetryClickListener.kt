package app.ui3

import android.view.View
import androidx.fragment.app.findFragment

/**
 * The retry button of the stop screen's error row: loads the departures again.
 */
class RetryClickListener(val holder: StopFragment.StatusMessageDelegate.StatusMessageHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // Without a refresh controller, the click does nothing.
        view.findFragment<StopFragment>().refreshController?.load(false)
    }
}
