/*
 * Hosts the mobility stations screen. onCreate reads the route from the fragment arguments.
 * onCreateView builds MainViewModel from that route and a saved state handle, then passes its
 * state and callback objects into MobilityStationsScreen. The toolbar search view writes its text
 * into the view model's filter, saves it, and re-filters in the background. onResume and onPause
 * switch auto reload on and off and register or unregister the view model with two location
 * repositories. The route must be set in onCreate before onCreateView runs, because the view model
 * factory reads it.
 */
package app.ui.mobilitystations

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.actions2.DonationInitAction
import app.alerts.ScreenHandler
import app.dropdown.DonationBannerAction
import app.dropdown.SettingsOrProfileAction
import app.dropdown.StationSelectOrMobilityHandler
import app.factories.LocationProvider
import app.home.region.AboutLinkAction
import app.permission.LocationPermissionFlow
import base.MapController
import app.ui.banner.FragmentBanner
import ui.compose.ComposeViewBinding
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.fromBundle
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import hu.torsalor.menetrend.R

class MainScreenHost : MapController() {
    /**
     * Null until onCreateView runs; the menu and lifecycle code use ?. so they do nothing before
     * then.
     */
    var viewModel: MainViewModel? = null
    /**
     * Set in onCreate; reading it earlier throws.
     */
    lateinit var screen: MainRoutes.MobilityStations
    @JvmField
    val eventHandler = LocationPermissionFlow

    init {
        // Without this, onCreateOptionsMenu is never called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The cast throws if the arguments describe any other route.
        screen = fromBundle(requireArguments()) as MainRoutes.MobilityStations
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_favorite_stops, menu)

        // Throws if the menu resource has no item with this id.
        val searchMenuItem = menu.findItem(R.id.menu_find_place)!!
        val searchView = searchMenuItem.actionView as SearchView
        // Lets the expanded search field fill the whole toolbar width.
        searchView.maxWidth = Int.MAX_VALUE

        // Clearing the listener first means that restoring the saved text with setQuery does not
        // fire onQueryTextChange and re-run the filter.
        searchView.setOnQueryTextListener(null)
        searchView.setQuery(viewModel?.getTextFilter() ?: "", false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String?) = false

            override fun onQueryTextChange(newText: String): Boolean {
                // Text typed before the view model exists is ignored.
                val viewModel = viewModel ?: return false

                viewModel.textFilter.value = newText
                // Stored in the saved state handle so the filter text survives process recreation.
                viewModel.savedState["state_text_filter"] = viewModel.getTextFilter()

                // Filtering runs on the Default dispatcher, off the main thread.
                viewModel.viewModelScope.launch(Dispatchers.Default) {
                    viewModel.onTextFilterChanged()
                }
                // Returning false leaves the search view's default handling in place.
                return false
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentBinding = ComposeViewBinding.inflate(inflater, container)
        // The view model is built from this screen's route and its saved state.
        val viewModelLazy = viewModels<MainViewModel>(factoryProducer = { viewModelFactory { initializer { MainViewModel(screen, createSavedStateHandle()) } } })
        // Reading value forces the view model to be created now, so the menu and lifecycle code
        // can use it.
        viewModel = viewModelLazy.value

        (fragmentBinding.composeView as ComposeView).setContent {
            // The remember keys mean each callback object is recreated only when its key changes,
            // not on every recomposition; ::invoke passes the bound method rather than the object.
            MobilityStationsScreen(
                filters = viewModelLazy.value.getTypeFilters(),
                sorting = viewModelLazy.value.getSortOrder(),
                state = viewModelLazy.value.resultsController,
                places = viewModelLazy.value.stopResults.value,
                lines = viewModelLazy.value.visibleResults.value,
                title = viewModelLazy.value.highlightedStop.value,
                refreshing = viewModelLazy.value.loading.value,
                showHeader = viewModelLazy.value.unibikeNotice.value,
                onFilterOptionClick = remember(viewModelLazy.value) { ToggleTypeFilterAction(viewModelLazy.value) },
                onResetClick = remember(viewModelLazy.value) { ToggleSortAction(viewModelLazy.value) },
                onRetryClick = remember(viewModelLazy.value) { ReloadAction(viewModelLazy.value) },
                onActionClick = remember(this, viewModelLazy) { AboutLinkAction(this, 1, viewModelLazy) },
                onRefresh = remember(viewModelLazy) {
                    SettingsOrProfileAction(1, viewModelLazy)
                }::invoke,
                onHeaderClick = remember(this) {
                    DonationBannerAction(2, this)
                },
                onStopSelected = remember(this) {
                    ClickLambda(0, this)
                }::invoke,
                onStationSelected = remember(this) {
                    StationSelectOrMobilityHandler(1, this)
                }::invoke,
                onPlaceSelected = remember(this) {
                    FavoriteTitleFormatter(this)
                },
                onLineSelected = remember(this) {
                    ScreenHandler(1, this)
                }::invoke,
                onRouteSelected = remember(this) {
                    DonationInitAction(1, this)
                }::invoke,
            )
        }

        // Padding comes from the activity's last applied insets and is set once, when the view is
        // created.
        return (fragmentBinding.root as ComposeView).also { view ->
            (requireActivity() as MainActivity).lastAppliedInsets.apply {
                view.setPadding(left, top, right, bottom)
            }
        }
    }

    override fun onPause() {
        super.onPause()

        // Clears auto reload and cancels any pending reload job, dropping the reference so it is
        // not cancelled twice. It also stops location updates from reaching the view model while
        // the screen is paused.
        viewModel?.apply {
            autoReload = false
            reloadJob?.cancel()
            reloadJob = null

            LocationProvider.firstRepository.removeListener(this)
            LocationProvider.secondRepository.removeListener(this)
        }
    }

    override fun onResume() {
        super.onResume()

        // The toolbar title is set again on every resume.
        FragmentBanner(this).showTitle(getString(R.string.status_favorites))

        viewModel?.apply {
            // Mirrors onPause: auto reload is switched back on and the view model listens to both
            // location repositories again.
            autoReload = true

            LocationProvider.firstRepository.addListener(this)
            LocationProvider.secondRepository.addListener(this)
        }
    }
}
