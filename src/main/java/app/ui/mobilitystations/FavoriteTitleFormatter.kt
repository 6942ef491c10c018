package app.ui.mobilitystations

import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import transit.model.Place

/**
 * The "show on map" entry of a place row's menu: opens the map of the host's region centred on the
 * place, named after it (the other two entries plan a trip from or to the place).
 */
class FavoriteTitleFormatter(val host: MainScreenHost) : (Place) -> Unit {
    override fun invoke(place: Place) {
        // The place serves as the map's centre, and its name as the address shown.
        val route = MainRoutes.MapArgs(
            regionId = host.screen.regionId,
            mode = "overview",
            location = place,
            address = place.name,
        )
        // The map replaces the current view in the host activity.
        MainActivity.switchToView(host.requireActivity(), route, null, false)
    }
}
