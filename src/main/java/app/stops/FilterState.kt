/*
 * Holds the nearby-stops filter state, taking the filter text and selected stops from a saved
 * Bundle when one exists and from the navigation arguments otherwise.
 */
package app.stops

import android.os.Bundle
import app.feed.ids.StopId
import hu.torsalor.menetrend.ui.main.MainRoutes
import os.bundle.getParcelableArrayList as getParcelableArrayListCompat
import transit.model.Place
import java.util.ArrayList

class FilterState(screen: MainRoutes.NearbyArgs, savedStateHandle: Bundle?) {

    val mode: String
    val place: Place?
    var filter: String?
    var selectedStops: ArrayList<StopId>

    init {
        // With no saved bundle or no "selected_stops" entry, selection starts empty.
        val savedSelectedStops = savedStateHandle?.getParcelableArrayListCompat("selected_stops", StopId::class.java) ?: arrayListOf()
        val savedFilter = savedStateHandle?.getString("filter") ?: screen.filterText
        // Mode and place always come from the arguments and are never restored from saved state.
        mode = screen.mode
        place = screen.location
        filter = savedFilter
        selectedStops = savedSelectedStops
    }
}
