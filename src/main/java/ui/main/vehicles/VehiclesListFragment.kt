/*
 * Shows the vehicle list through a Compose view, passing the view model's state and handlers into
 * VehiclesListContent and sending selections to other screens with MainActivity.switchToView.
 * onCreate reads the route from the arguments. onCreateView creates the view model and stores it
 * in vm, which the search menu, onResume and onPause then use. onResume starts the reload chain
 * and adds the view model as a listener on both location repositories, and onPause undoes both.
 * showHelp puts a tooltip under the search item when the help manager allows it.
 */
package ui.main.vehicles

import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.databinding.FragmentVehiclesListBinding
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.fromBundle
import app.ui.banner.FragmentBanner
import app.vehicle.VehicleDetailsSheet
import base.MapController
import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.permission.LocationPermissionFlow
import app.help.ToolbarUtils
import app.transit.simple.PlaceLocation
import app.factories.LocationProvider
import kotlin.math.roundToInt
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonAnimation

class VehiclesListFragment : MapController(), VehicleDetailsSheet.Listener {

    // Set once the view is created; the menu and lifecycle callbacks skip their work until then.
    private var vm: VehiclesListViewModel? = null
    /**
     * The location permission flow run by onLocationRequest; showFor runs it for this fragment and
     * reports through a ResultCallback.
     */
    @JvmField
    val subscriptions = LocationPermissionFlow
    /**
     * Set in onCreate; the cast throws if the arguments hold another route. onVehicleSelected and
     * onLocationSelected read regionId from it, so they need onCreate to have run.
     */
    lateinit var screen: MainRoutes.Vehicles

    /**
     * Without this, onCreateOptionsMenu is not called and the search field never appears.
     */
    init {
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screen = fromBundle(requireArguments()) as MainRoutes.Vehicles
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_vehicles_list, menu)
        // The !! throws if the inflated menu has no search item.
        val search = menu.findItem(R.id.action_search)!!.actionView as SearchView
        search.setMaxWidth(Int.MAX_VALUE)
        // The listener is removed before setQuery so that putting back the stored filter text does
        // not come back into handleTextFilterChanged. When vm is still null the field starts
        // empty.
        search.setOnQueryTextListener(null)
        search.setQuery(vm?.textFilterValue() ?: "", false)
        search.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Returning false leaves a submit to SearchView's default handling; filtering already
            // happens on each text change.
            override fun onQueryTextSubmit(query: String?): Boolean = false

            override fun onQueryTextChange(newText: String): Boolean {
                vm?.handleTextFilterChanged(newText)
                return true
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentVehiclesListBinding.inflate(inflater, container, false)
        // The viewModels delegate scopes the model to this fragment, so a recreated view gets the
        // same instance, built by ModuleFactory.
        val viewModel: VehiclesListViewModel by viewModels(factoryProducer = ModuleFactory(this))
        vm = viewModel
        binding.composeView.setContent {
            VehiclesListContent(
                onlineOnly = viewModel.isOnlineOnly(),
                filters = viewModel.filterOptions(),
                sortMode = viewModel.sortMode(),
                loading = viewModel.loadingState,
                vehicleItems = viewModel.vehicleItems.value,
                visibleItems = viewModel.visibleItems.value,
                appliedText = viewModel.appliedText.value,
                loading_ = viewModel.loading.value,
                onToggleOnline = viewModel::handleOnlineVehiclesClick,
                onFilterOptionClick = viewModel::handleFilterOptionClick,
                onSortClick = viewModel::handleSortOptionClick,
                onReload = viewModel::reload,
                onLocationRequest = { subscriptions.showFor(this, object : LocationPermissionFlow.ResultCallback {
                    // Once the location may be read, the list is loaded again for the distances.
                    override fun onResult(wasRequested: Boolean) = viewModel.reload()
                }) },
                onRetry = { viewModel.reload() },
                onVehicleSelected = { OnVehicleSelected(this).invoke(it) },
                onStopClick = { onLocationSelected(it) },
                onScreenRequest = { MainActivity.switchToView(requireActivity(), it, null, false) },
                onShowDetails = { VehicleDetailsSheet.newInstance(it).show(childFragmentManager, null) }
            )
        }
        // The insets are read once, when the view is built, and applied as padding to the root
        // view.
        val mainActivity = requireActivity() as MainActivity
        val insets = mainActivity.lastAppliedInsets
        binding.root.setPadding(insets.left, insets.top, insets.right, insets.bottom)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // If no view has been created yet, vm is null and there is nothing to stop.
        val viewModel = vm ?: return
        // Clearing reloadPending stops a load in flight from scheduling the next one. Cancelling
        // and dropping reloadJob stops the one already scheduled.
        viewModel.reloadPending = false
        if (viewModel.reloadJob != null) {
            viewModel.reloadJob?.cancel()
        }
        viewModel.reloadJob = null
        // Location updates stop reaching the view model while the fragment is paused; onResume
        // adds both listeners back.
        LocationProvider.firstRepository.removeListener(viewModel)
        LocationProvider.secondRepository.removeListener(viewModel)
    }

    override fun onResume() {
        super.onResume()
        // The title is set before the vm check, so it shows even before a view exists.
        FragmentBanner(this).showTitle(getString(R.string.title_vehicles))
        val viewModel = vm ?: return
        // Setting this marks the reload chain as active again, so later loads keep scheduling
        // their successor.
        viewModel.reloadPending = true
        // A load in flight schedules the next one itself now; else the chain that onPause
        // cancelled starts again here.
        if (!viewModel.loadingState.isLoading) viewModel.reload()
        LocationProvider.firstRepository.addListener(viewModel)
        LocationProvider.secondRepository.addListener(viewModel)
    }

    override fun onVehicleSelected(routeId: RouteId, tripId: Schedule) {
        val currentScreen = screen
        val regionId = currentScreen.regionId
        // Opens the trip screen in the same region as this screen; the four trailing arguments are
        // left null.
        val screenState = MainRoutes.TripRouteArgs(regionId, routeId, tripId, null, null, null, null)
        MainActivity.switchToView(requireActivity(), screenState, null, false)
    }

    override fun onLocationSelected(stop: PlaceLocation) {
        val currentScreen = screen
        val regionId = currentScreen.regionId
        // Opens the map in "overview" mode at the stop, uses the stop's name as the address and
        // passes no zoom.
        val screenState = MainRoutes.MapArgs(
            regionId = regionId,
            mode = "overview",
            location = stop,
            address = stop.name,
            zoom = null
        )
        MainActivity.switchToView(requireActivity(), screenState, null, false)
    }

    override fun showHelp() {
        val activity = requireActivity() as MainActivity
        val helpManager = activity.helpManager
        // The same key is checked here and recorded as shown at the end of this block.
        if (helpManager.shouldShow("vehicles_list_search")) {
            val toolbar = activity.toolbar
            val menuItem = ToolbarUtils.findMenuItem(toolbar, R.id.action_search)
            // If the search item is not found, the method returns before markShown, so nothing is
            // recorded.
            if (menuItem == null) return

            val context = requireContext()
            // The tooltip has no arrow and ignores touches outside it; only a click on it
            // dismisses it. Its lifecycle owner is this fragment.
            val tooltip = Balloon.Builder(context)
                .setPadding(
                    8
                )
                .setIsVisibleArrow(false)
                .setText(getString(R.string.hint_help_search))
                .setTextColor(ContextCompat.getColor(context, R.color.primary_text_light))
                .setTextSize(15f)
                .setTextGravity(Gravity.END)
                .setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                .setMargin(
                    10
                )
                .setAlpha(0.4f)
                .setCornerRadius(
                    8f
                )
                .setBackgroundColor(ContextCompat.getColor(context, R.color.toolbar))
                .setBalloonAnimation(BalloonAnimation.NONE)
                .setElevationResource(R.dimen.toolbar_elevation)
                .setDismissWhenTouchOutside(false)
                .setFocusable(false)
                .setDismissWhenClicked(true)
                .setLifecycleOwner(this)
                .build()
            tooltip.showAlignBottom(menuItem)
            // Recorded only after the tooltip has been shown, under the key checked above.
            app.help.HelpManager.markShown("vehicles_list_search")
        }
    }
}
