/*
 * Hosts the station list in a LazyColumn driven by the caller's LazyListState, the same state the
 * screen hands to its fast scrollbar. The row builder is a LazyListLambda made from all inputs and
 * remembered on them, so it is rebuilt only when one of those values changes.
 */
package app.ui.mobilitystations

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import hu.torsalor.menetrend.colibri.clover.model.MobilityStation

import transit.model.Place
import transit.model.Stop
import filters.FilterOptionsError

@Composable
fun StationListContent(
    listState: LazyListState,
    showHeader: Boolean,
    onHeaderClick: () -> Unit,
    items: List<FilterOptionsError>,
    onItemClick: () -> Unit,
    places: List<Place>,
    title: String?,
    onStopSelected: (Stop) -> Unit,
    onStationSelected: (MobilityStation) -> Unit,
    onPlaceSelected: (Place) -> Unit,
    onLineSelected: (Place) -> Unit,
    onRouteSelected: (Place) -> Unit
) {
    // Layout is not reversed, so index 0 sits at the top, below 4 dp of padding.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize(),
        state = listState,
        contentPadding = PaddingValues(top = 4.dp),
        reverseLayout = false,
        content = remember(showHeader, onHeaderClick, items, onItemClick, places, title, onStopSelected, onStationSelected, onPlaceSelected, onLineSelected, onRouteSelected) {
            // Argument order differs from this function's parameters: items and places come before
            // the header callback.
            LazyListLambda(showHeader, items, places, onHeaderClick, onItemClick, title, onStopSelected, onStationSelected, onPlaceSelected, onLineSelected, onRouteSelected)
        }::invoke
    )
}
