package hu.torsalor.menetrend.ui.main

/**
 * The screen a route opens, by the screen_id that toBundle writes and toMainRoute reads back, and
 * the ScreenKind of MainActivity that shows it. Several routes can share one screen: a favorites
 * folder opens in the favorites screen, help and region info in the news screen. Nearby args open
 * the stops list (StopsFragment reads them, nearest or all stops); the drawer's nearby stations
 * item opens the stations screen (NearbyFragment) through Stops.
 */
enum class SelectionState(@JvmField val id: String, @JvmField val kind: ScreenKind) {
    /**
     * These ids are written into bundles by toBundle, so renaming one makes a stored bundle
     * unreadable as that screen.
     */
    Folder("folder", ScreenKind.FAVORITES),
    Region("region", ScreenKind.ROUTES_LIST),
    Favorites("favorites", ScreenKind.FAVORITES),
    Path("path", ScreenKind.ITINERARY),
    Map("map", ScreenKind.MAP),
    Mobility("mobility", ScreenKind.MOBILITY_STATION_DETAILS),
    Stops("stops", ScreenKind.STATIONS),
    Timetable("timetable", ScreenKind.SCHEDULE_DETAIL),
    StopRoutes("stop_routes", ScreenKind.STOP_DETAIL),
    Nearby("nearby", ScreenKind.STOPS_LIST),
    Search("search", ScreenKind.DIRECTIONS),
    /**
     * A search result opens the walk and bike details screen, not the itinerary one.
     */
    SearchResult("search_result", ScreenKind.WALKBIKE_DETAILS),
    Help("help", ScreenKind.NEWS),
    RegionInfo("region_info", ScreenKind.NEWS),
    TripRoute("trip_route", ScreenKind.TRIP_DETAIL),
    Vehicles("vehicles", ScreenKind.VEHICLES_LIST),
    MobilityStations("mobility_stations", ScreenKind.MOBILITY_STATIONS_LIST);

    /**
     * fromId does a linear search over the few entries, and a duplicate id would resolve to the
     * first one.
     */
    companion object {
        /** The screen an id names; null for an id that names none. */
        fun fromId(id: String): SelectionState? = entries.firstOrNull { it.id == id }
    }
}
