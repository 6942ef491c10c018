package ui.main.vehicles

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FilterChip
import androidx.compose.material.Text
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.ads4.ErrorText
import app.ads4.ErrorWithRetry
import app.ads4.LoadingIndicator
import app.filter.ui.MapOptionRow
import app.theme.localColors
import app.transit.simple.PlaceLocation
import app.ui.controls.vehicleItem
import filters.SortingOption as SortMode
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem
import hu.torsalor.menetrend.ui.main.MainRoutes
import loading.LoadingState
import vehiclelist.FilterItem
import vehiclelist.VehiclesError

/**
 * The vehicle list screen: the online and type filter chips with the sort chip on top, then the
 * list (pull to refresh), the spinner while the first load runs, or the error that left nothing to
 * show. [visibleItems] are the errors shown above a list that still has vehicles. A tap on a
 * vehicle opens its details; its long-press menu shows it on the map or plans a trip from or to it.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun VehiclesListContent(
    onlineOnly: Boolean,
    filters: List<FilterItem>,
    sortMode: SortMode,
    loading: LoadingState,
    vehicleItems: List<VehicleListItem>,
    visibleItems: List<VehiclesError>,
    appliedText: String?,
    loading_: Boolean,
    onToggleOnline: () -> Unit,
    onFilterOptionClick: (FilterItem) -> Unit,
    onSortClick: (SortMode) -> Unit,
    onReload: () -> Unit,
    onLocationRequest: () -> Unit,
    onRetry: () -> Unit,
    onVehicleSelected: (VehicleListItem) -> Unit,
    onStopClick: (PlaceLocation) -> Unit,
    onScreenRequest: (MainRoutes) -> Unit,
    onShowDetails: (VehicleListItem) -> Unit,
) {
    // The chip row keeps its height, and the list area below it takes all the remaining space
    // through weight(1f).
    Column(modifier = Modifier.fillMaxSize()) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            FilterChip(selected = onlineOnly, onClick = onToggleOnline) {
                Text(stringResource(R.string.vehicles_only_with_location))
            }
            filters.forEach { item ->
                FilterChip(selected = item.selected, onClick = { onFilterOptionClick(item) }) {
                    Text(stringResource(R.string.vehicles_all_available_locations))
                }
            }
            // The sort chip flips between the two orders; distance sorting asks for the location.
            MapOptionRow(sortMode) {
                // Any mode other than Distance leads to Distance, so the chip always toggles
                // between just these two orders.
                val next = if (sortMode == SortMode.Distance) SortMode.Alphabetical else SortMode.Distance
                // Only a switch to Distance asks for the location; going back to alphabetical does
                // not.
                if (next == SortMode.Distance) onLocationRequest()
                onSortClick(next)
            }
        }

        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // A loaded list wins over loading and error, so a reload keeps the list on screen.
            when {
                // The isLoaded check comes first, so a loaded list stays on screen while a reload
                // runs, even if the reload fails.
                loading.isLoaded -> {
                    // The indicator follows loading_, the reload flag, not loading: loading stays
                    // loaded, which keeps the list shown during the refresh.
                    val pullRefreshState = rememberPullRefreshState(loading_, onReload)
                    Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
                        // The zIndex keeps the indicator above the LazyColumn, which the Box draws
                        // after it.
                        PullRefreshIndicator(
                            loading_,
                            pullRefreshState,
                            Modifier.align(Alignment.TopCenter).zIndex(100f),
                            contentColor = localColors.current.refreshIndicatorColor
                        )
                        LazyColumn(modifier = Modifier.fillMaxSize()) {
                            // Errors are listed first, so they sit above the rows of the last good
                            // answer.
                            items(visibleItems) { error ->
                                when (error) {
                                    VehiclesError.Offline -> ErrorText(stringResource(R.string.network_offline_error))
                                    is VehiclesError.Failed -> ErrorWithRetry(stringResource(R.string.error_loading_data), onRetry)
                                }
                            }
                            // An empty result still gets a row saying so, placed below any errors.
                            if (vehicleItems.isEmpty()) {
                                item { ErrorText(stringResource(R.string.vehicle_empty)) }
                            }
                            // In SearchArgs, the vehicle in the second argument is the trip's
                            // origin and in the third its destination.
                            items(vehicleItems) { vehicle ->
                                vehicleItem(
                                    vehicle = vehicle,
                                    searchQuery = appliedText,
                                    onClick = { onShowDetails(vehicle) },
                                    onShowOnMapClick = { showOnMap(vehicle, onVehicleSelected, onStopClick) },
                                    onPlanFromHereClick = {
                                        onScreenRequest(MainRoutes.SearchArgs(App.getInstance().currentRegionId, vehicle, null, null, null, null))
                                    },
                                    onPlanToHereClick = {
                                        onScreenRequest(MainRoutes.SearchArgs(App.getInstance().currentRegionId, null, vehicle, null, null, null))
                                    },
                                )
                            }
                        }
                    }
                }

                // The spinner shows only when nothing is loaded yet. If none of the three branches
                // match, the area stays empty.
                loading.isLoading -> LoadingIndicator()

                // The loading state holds the first of the errors when no vehicle passed.
                loading.error.value != null ->
                    ErrorWithRetry(stringResource(R.string.error_loading_data), onRetry)
            }
        }
    }
}

/**
 * An online vehicle is followed on the map (OnVehicleSelected); an offline one is shown as a
 * plain place at its last known position, named by its plate.
 */
private fun showOnMap(
    vehicle: VehicleListItem,
    onVehicleSelected: (VehicleListItem) -> Unit,
    onStopClick: (PlaceLocation) -> Unit,
) {
    val lat = vehicle.lastKnownLat
    val lon = vehicle.lastKnownLon
    // A vehicle without coordinates is followed instead, even when offline, because there is no
    // position to show as a place.
    if (vehicle.isOnline || lat == null || lon == null) onVehicleSelected(vehicle)
    else onStopClick(PlaceLocation(lat, lon, vehicle.licensePlate.displayValue, vehicle.modelName))
}
