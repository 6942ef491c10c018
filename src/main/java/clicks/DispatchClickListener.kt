package clicks

import android.view.View
import androidx.fragment.app.findFragment
import app.ui3.StopFragment

/**
 * The stop screen's refresh button: loads the departures again, past any cached answer. The
 * screen passes kind 1 for this button; the holder is the actions row that owns it.
 */
class DispatchClickListener(val kind: Int, val holder: StopFragment.ActionsHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // load(true) skips any cached answer. Nothing happens while refreshController is null.
        view.findFragment<StopFragment>().refreshController?.load(true)
    }
}
