package app.ui.mobilitystations

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.zIndex

import app.ads4.ErrorText
import app.ads4.ErrorWithRetry
import app.ads4.LoadingIndicator
import app.errors.errorMessage
import app.filter.ui.FilterSortContent
import app.scrollbar.FastScrollbar

import app.theme.localColors

import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation

import transit.model.Place
import transit.model.Stop
import filters.FilterOption
import filters.FilterOptionType
import filters.SortingOption
import filters.FilterOptionsError
import results.ResultsController

/**
 * Main screen for displaying mobility stations and related data.
 *
 * @param filters List of applied filter options.
 * @param sorting Currently selected sorting option.
 * @param onFilterOptionClick Callback when a filter option is clicked.
 * @param onResetClick Callback when reset button is clicked.
 * @param state Current result state (loading, error, etc.).
 * @param refreshing Whether a pull-to-refresh is in progress.
 * @param onRefresh Callback when the list is pulled to refresh.
 * @param places List of transit places to display.
 * @param showHeader Whether to display a header in the list.
 * @param lines List of transit lines.
 * @param onRetryClick Callback for retrying on an API error.
 * @param onActionClick Callback for the generic error's action, also passed to the list.
 * @param onHeaderClick Callback when the list header is clicked.
 * @param title Title passed to every place row.
 * @param onStopSelected Callback when a stop is selected.
 * @param onStationSelected Callback when a station is selected.
 * @param onPlaceSelected Place row callback.
 * @param onLineSelected Place row callback.
 * @param onRouteSelected Place row callback.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MobilityStationsScreen(
    filters: List<FilterOption>,
    sorting: SortingOption,
    onFilterOptionClick: (FilterOptionType) -> Unit,
    onResetClick: () -> Unit,
    state: ResultsController,
    refreshing: Boolean,
    onRefresh: () -> Unit,
    places: List<Place>,
    showHeader: Boolean,
    lines: List<FilterOptionsError>,
    onRetryClick: () -> Unit,
    onActionClick: () -> Unit,
    onHeaderClick: () -> Unit,
    title: String?,
    onStopSelected: (Stop) -> Unit,
    onStationSelected: (MobilityStation) -> Unit,
    onPlaceSelected: (Place) -> Unit,
    onLineSelected: (Place) -> Unit,
    onRouteSelected: (Place) -> Unit
) {
    // Main column layout to hold filter menu and main content.
    Column(modifier = Modifier.fillMaxSize()) {

        // Top filter and sort options
        FilterSortContent(filters, sorting, onFilterOptionClick, onResetClick)

        // Main content area
        Column(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Branch order matters: a loaded state wins over loading and error, so a refresh keeps
            // the list on screen instead of a spinner.
            when {
                // Display list of places if data is loaded.
                state.isLoaded() -> {
                    // Created only in the loaded branch, so pulling to refresh is impossible while
                    // loading or after an error.
                    val pullRefreshState = rememberPullRefreshState(refreshing, onRefresh)
                    Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState, true)) {
                        // The high zIndex keeps the indicator drawn above the list rows that share
                        // this Box.
                        PullRefreshIndicator(
                            refreshing,
                            pullRefreshState,
                            Modifier.align(Alignment.TopCenter).zIndex(100f),
                            contentColor = localColors.current.refreshIndicatorColor
                        )
                        // An empty loaded result shows ErrorText, but still inside the
                        // pull-refresh Box so the user can pull to retry.
                        if (places.isNotEmpty()) {
                            val listState = rememberLazyListState()
                            // Index labels are only shown for alphabetical sorting.
                            val letterProvider = if (sorting == SortingOption.Alphabetical) {
                                // Keyed on the same inputs the index labels are built from, so
                                // labels stay in step with header and list contents.
                                remember(showHeader, lines, places) {
                                    PlaceInitialLetter(showHeader, lines, places)
                                }
                            } else {
                                null
                            }
                            // The same listState drives both the scrollbar and the LazyColumn;
                            // separate states would leave the thumb out of sync.
                            FastScrollbar(listState, false, letterProvider) {
                                StationListContent(
                                    listState = listState,
                                    showHeader = showHeader,
                                    onHeaderClick = onHeaderClick,
                                    items = lines,
                                    onItemClick = onActionClick,
                                    places = places,
                                    title = title,
                                    onStopSelected = onStopSelected,
                                    onStationSelected = onStationSelected,
                                    onPlaceSelected = onPlaceSelected,
                                    onLineSelected = onLineSelected,
                                    onRouteSelected = onRouteSelected
                                )
                            }
                        } else {
                            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                                ErrorText()
                            }
                        }
                    }
                }

                // Display loading indicator
                state.isLoading() -> {
                    LoadingIndicator()
                }

                // Display error message if state contains an error.
                state.error.value != null -> {
                    // The double-bang is safe only because the branch condition just read the same
                    // value as non-null.
                    when (val error = state.error.value!!) {
                        is FilterOptionsError.ApiError -> {
                            // API errors retry through onRetryClick, while the generic error uses
                            // onActionClick instead.
                            ErrorWithRetry(errorMessage(error.failure), onRetryClick = onRetryClick)
                        }
                        FilterOptionsError.MissingLocationPermission -> {
                            // Display generic error message using string resource.
                            ErrorWithRetry(stringResource(R.string.error_loading_data), onRetryClick = onActionClick)
                        }
                    }
                }
            }
        }
    }
}
