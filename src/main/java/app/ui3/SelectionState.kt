package app.ui3

import android.os.Bundle
import app.feed.ids.StopId
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.StopLoader
import hu.torsalor.menetrend.ui.main.MainRoutes
import transit.model.Stop

/**
 * The stop screen's selection: the stops its arguments name, read from the region's database, the
 * stops the database relates to them (listed and marked as nearby), and the chosen time with its
 * backward offset and the description toggle. The saved bundle is the one StopFragment's
 * onSaveInstanceState writes; without it the time is the one the screen was opened with.
 */
class SelectionState(args: MainRoutes.StopRouteArgs, savedState: Bundle?) {
    val regionId: String = args.regionId
    val stopIds: List<StopId> = args.stopIds

    /** The selected stops that the database knows, in argument order. */
    val stops: List<Stop>

    /** Stops related to the selection, without the selected ones. */
    val nearbyStops: List<Stop>

    /** The distinct orientations of the selected stops; more than one shows each row's direction. */
    val directions: List<Int>

    /** Title of the selection: the name its stops share (the first stop's). */
    val name: String

    /** The chosen time in milliseconds, or null for "now". */
    var time: Long? = if (savedState != null && savedState.containsKey("start_time")) savedState.getLong("start_time") else args.initStartTime
    /**
     * A missing key reads as 0 here and as false below. start_time is checked with containsKey
     * because 0 would be a real time.
     */
    var backwardTimeOffset: Int = savedState?.getInt("backward_time_offset") ?: 0
    var isDescriptionExpanded: Boolean = savedState?.getBoolean("is_description_expanded") ?: false

    init {
        val database = DatabaseProvider.getDatabase(regionId)
        stops = StopLoader.toStops(database, stopIds).toList()
        val selected = stops.map { it.nativeId }
        // The selected stops are removed by native id, so they are not listed twice.
        nearbyStops = database.getRelatedStops(selected.toIntArray()).filter { it.nativeId !in selected }
        // distinct keeps the order in which orientations first appear.
        directions = stops.map { it.orientation }.distinct()
        // An empty selection gets an empty name rather than throwing.
        name = stops.firstOrNull()?.name ?: ""
    }
}
