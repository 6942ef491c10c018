package clicklisteners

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
 * The button under the stop screen's few nearby stops: opens the nearby stops screen around the
 * shown stops, like the screen's menu item does. The screen passes kind 1 for this footer.
 */
class FooterClickListener(val kind: Int, val holder: StopFragment.RelatedStopsFooterDelegate.FooterHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = view.findFragment<StopFragment>()
        val state = fragment.state!!
        val place = DateFormatUtils.mergeStopsToPlace(DatabaseProvider.getDatabase(state.regionId), state.stops)
        if (place != null) {
            MainActivity.switchToView(fragment.activity, MainRoutes.NearbyArgs(state.regionId, "nearby", null, place), null, false)
        } else {
            Toast.makeText(fragment.activity, R.string.location_retriever_nothing_found, Toast.LENGTH_SHORT).show()
        }
    }
}
