package hu.torsalor.menetrend.ui.main

/**
 * The screens that MainActivity shows in its content frame. showScreen picks the fragment by
 * ordinal, so the order is fixed. The key is what the "kind" extra carries, and what analytics
 * report as the screen name.
 */
enum class ScreenKind(@JvmField val key: String) {
    /**
     * New screens go at the end so that existing ordinals stay as they are.
     */
    FAVORITES("favorites"),
    NEWS("news"),
    ROUTES_LIST("routes_list"),
    STOPS_LIST("stops_list"),
    STATIONS("stations"),
    SCHEDULE_DETAIL("schedule_detail"),
    STOP_DETAIL("stop_detail"),
    DIRECTIONS("directions"),
    ITINERARY("itinerary"),
    TRIP_DETAIL("trip_detail"),
    MAP("map"),
    WALKBIKE_DETAILS("walkbike_details"),
    MOBILITY_STATIONS_LIST("mobility_stations_list"),
    MOBILITY_STATION_DETAILS("mobility_station_details"),
    VEHICLES_LIST("vehicles_list");

    /**
     * A ScreenKind key is tried first. "favorites" and "map" are both a key and a SelectionState
     * id, and name the same screen either way. A null key gives null.
     */
    companion object {
        /**
         * The screen a key names. A fragment's "screen_id" argument holds the id of its route's
         * SelectionState (toBundle), which names the screen through its kind. Null for a key that
         * names neither.
         */
        fun fromKind(key: String?): ScreenKind? =
            entries.firstOrNull { it.key == key } ?: key?.let { SelectionState.fromId(it)?.kind }
    }
}
