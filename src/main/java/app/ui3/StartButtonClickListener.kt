package app.ui3

import android.view.View
import android.widget.Toast
import androidx.fragment.app.findFragment
import app.api.DateFormatUtils
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes

/**
 * The stop card's start button: plans a trip from the shown stops at the chosen time, like the
 * screen's menu item that puts the stops into the planner's first place.
 */
class StartButtonClickListener(val holder: StopFragment.StopInfoHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        val fragment = view.findFragment<StopFragment>()
        val state = fragment.state!!
        // The shown stops become a single place, or null when they cannot be merged.
        val place = DateFormatUtils.mergeStopsToPlace(DatabaseProvider.getDatabase(state.regionId), state.stops)
        if (place != null) {
            // The stops take the first place and the chosen time the first slot; a null time means
            // now.
            val key = MainRoutes.SearchArgs(state.regionId, place, null, null, state.time, null)
            MainActivity.switchToView(fragment.activity, key, null, false)
        } else {
            Toast.makeText(fragment.activity, R.string.location_retriever_nothing_found, Toast.LENGTH_SHORT).show()
        }
    }
}
