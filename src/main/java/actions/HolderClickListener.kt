package actions

import android.view.View
import android.widget.Toast
import androidx.fragment.app.findFragment
import app.api.DateFormatUtils
import app.ui3.StopFragment
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes

/**
 * The stop card's middle button, between the start and end buttons: opens the nearby screen around
 * the shown stops, like the screen's menu item that does the same. The screen passes kind 1; the
 * holder is the stop card that owns the button.
 */
class HolderClickListener(val kind: Int, val holder: StopFragment.StopInfoHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        // The fragment is looked up from the clicked view, so the listener keeps no reference to
        // it.
        val fragment = view.findFragment<StopFragment>()
        // This throws if the button is clicked before the fragment has its state.
        val state = fragment.state!!
        // The shown stops become one place for the nearby screen to centre on. Null means no place
        // could be made from them, so a toast is shown instead.
        val place = DateFormatUtils.mergeStopsToPlace(DatabaseProvider.getDatabase(state.regionId), state.stops)
        if (place != null) {
            val key = MainRoutes.NearbyArgs(state.regionId, "nearby", null, place)
            MainActivity.switchToView(fragment.activity, key, null, false)
        } else {
            Toast.makeText(fragment.activity, R.string.location_retriever_nothing_found, Toast.LENGTH_SHORT).show()
        }
    }
}
