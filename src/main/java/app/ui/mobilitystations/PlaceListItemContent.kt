/*
 * Renders one lazy list row: the place at index picks its row composable by runtime type, and each
 * row action calls the matching callback with that place. A divider follows every row but the
 * last, judged by placeList's size, so placeList and places should share indexing.
 */
package app.ui.mobilitystations

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable

import app.theme.localColors

import app.filter.ui.StationItem
import app.filter.ui.StopItem
import app.filter.ui.TicketingLocationItem

import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import hu.torsalor.menetrend.colibri.clover.model.TicketingLocation

import transit.model.Place
import transit.model.Stop

@Composable
fun PlaceListItemContent(
        provider: LazyItemScope,
        places: List<Place>,
        title: String?,
        stop: (Stop) -> Unit,
        station: (MobilityStation) -> Unit,
        ticketing: (Place) -> Unit,
        bike: (Place) -> Unit,
        place: (Place) -> Unit,
        placeList: List<Place>,
        index: Int
) {
    // Places of any other type render no row, yet can still get a divider below.
    places[index].let { item ->
        when (item) {
            is Stop -> StopItem(item, title) {
                stop(item)
            }
            is MobilityStation -> StationItem(item, title, {
                station(item)
            }, {
                ticketing(item)
            }, {
                bike(item)
            }, {
                place(item)
            })
            is TicketingLocation -> TicketingLocationItem(item, title, {
                ticketing(item)
            }, {
                bike(item)
            }, {
                place(item)
            })
            else -> {}
        }
    }

    // No divider after the last row.
    if (index < placeList.size - 1) {
        // For three places, indices 0 and 1 get a divider and index 2 none.
        Divider(color = localColors.current.dividerColor)
    }
}
