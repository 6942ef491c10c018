/*
 * Draws one region's map in a Mapbox child fragment, with separate layers for shapes, mobility
 * stations, stations, stops, route paths, vehicles and a user-picked place, and opens a place
 * action menu for taps, long presses and the starting center. onCreate reads MapState from the
 * arguments and configures every layer. onCreateView adds or reuses the child CommonMapFragment
 * and registers for onMapReady, which stores the MapboxMap and installs the click listeners.
 * Layers attach only in onStyleLoaded and detach in onStyleChanging or onDestroyView, and the
 * layersAttached flag gates start and stop in onResume and onPause. A load counter plus a
 * user-place flag drive a delayed loading indicator.
 */
package app.map

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import analytics.Analytics
import base.MapController
import app.api.DateFormatUtils
import app.api.RegionApi.RegionRegistry
import androidx.core.os.BundleCompat
import app.databinding.FragmentRouteMapBinding
import app.map3.MapLayer
import app.map3.MobilityStationLayer
import app.map3.RoutePathsLayer
import app.map3.ShapesMapLayer
import app.map3.StationsMapLayer
import app.map3.StopsMapLayer
import app.map3.UserPlaceLayer
import app.map3.VehicleLayer
import app.mapfeatures.MapFeatures.queryRenderedFeature
import app.place.MapState
import app.place.PlaceMenuPresenter
import app.place.PlaceMenuPresenter.PlaceArgs
import app.state.InstanceStateHelper
import app.ui.banner.ContentInsets
import app.ui.banner.FragmentBanner
import app.vehicle.VehiclePopup
import com.mapbox.geojson.Feature
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import config.ConfigManager
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import calnetro.VehiclePositionPlace
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.feed.ids.StopId
import java.util.Date
import kotlin.math.roundToInt
import transit.model.Location
import transit.model.PathInfo
import app.transit.data.RouteSegment
import transit.model.Place
import app.transit.data.StopGroup
import transit.model.Stop

/**
 * Serves as map-ready callback, style listener, click and long-click listener, place menu view and
 * vehicle popup listener, so every map and menu event comes back to this one object.
 */
class RouteMapFragment : MapController(), OnMapReadyCallback, CommonMapFragment.StyleListener, MapboxMap.OnMapClickListener, PlaceMenuPresenter.PlaceMenuView, MapboxMap.OnMapLongClickListener, VehiclePopup.Listener {

    /**
     * Non-null only between onCreateView and onDestroyView; applyInsets and onMapReady use safe
     * calls, so they do nothing without a view.
     */
    private var binding: FragmentRouteMapBinding? = null
    /**
     * Created in onCreateView before the first updateLoadingIndicator call, which reads it.
     */
    private lateinit var loadingViewHolder: LoadingViewHolder
    private var mapFragment: CommonMapFragment? = null
    /**
     * Set in onMapReady and cleared in onDestroyView; onStyleLoaded and onStyleChanging assert
     * that it is set.
     */
    private var mapboxMap: MapboxMap? = null

    /**
     * True from onStyleLoaded until onStyleChanging or onDestroyView; the lifecycle methods start,
     * stop or detach layers only while it is set.
     */
    private var layersAttached: Boolean = false
    /**
     * Its center and title are read once in onStyleLoaded and then cleared.
     */
    lateinit var mapArguments: MapState
    private lateinit var shapesMapLayer: ShapesMapLayer
    private lateinit var mobilityStationsMapLayer: MobilityStationLayer
    private lateinit var stationsMapLayer: StationsMapLayer
    private lateinit var stopsMapLayer: StopsMapLayer
    private lateinit var pathsMapLayer: RoutePathsLayer
    private lateinit var vehiclesMapLayer: VehicleLayer
    private lateinit var userPlaceMapLayer: UserPlaceLayer
    /**
     * List order is the order of attach, start, stop and detach, and it decides which layer
     * handles a tap in onMapClick, since the first owning layer wins.
     */
    private lateinit var allLayers: List<MapLayer>
    /**
     * Action mode started by bindMapAction for the current place menu; it is finished before a new
     * one starts and when the view is destroyed.
     */
    private var layerSubscription: ActionMode? = null
    /**
     * Presenter behind layerSubscription; its place is what onPause and onSaveInstanceState keep.
     */
    private var pendingPlaceAction: PlaceMenuPresenter? = null
    /**
     * Place of a menu to reopen, set from the saved state or in onPause and consumed at the end of
     * onStyleLoaded.
     */
    private var savedActionMode: PlaceArgs? = null
    /**
     * Separate from the counter below: it marks a place shown before its data is ready, until
     * openPlace or dismiss clears it.
     */
    private var userPlaceLoading = false
    private var pendingLoadingCount = 0

    /** While set, applyInsets pads only the overlay and leaves the map's own padding as it is. */
    private var paddingFrozen = false

    /**
     * Layer toggles kept in the saved state; onCreate seeds them from preferences only on a fresh
     * start.
     */
    private var allStopsVisible = true
    private var vehiclesVisible = true
    private var mobilityStationsVisible = true
    private var shapesVisible = false

    init {
        // Lets the options menu callbacks below run for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = requireArguments()
        // MapState has to be built before the keys below are removed from the same bundle.
        mapArguments = MapState(args, true)

        // The arguments bundle stays with the fragment, so removing these keys after MapState has
        // read them keeps any later read of the arguments from seeing the initial position,
        // address and zoom again.
        args.remove("latitude")
        args.remove("longitude")
        args.remove("address")
        args.remove("zoom")

        // On a fresh start each toggle needs overview mode plus its stored preference; vehicles
        // also need a realtime region, and mobility stations need both bike rental data and
        // realtime. For a non-overview map all four start false.
        if (savedInstanceState == null) {
            val prefs = App.getInstance().prefs

            allStopsVisible = mapArguments.isOverview() && prefs.getBoolean("map_all_stops_visible", true)
            vehiclesVisible = mapArguments.isOverview() && RegionRegistry.get(mapArguments.regionId).realtimeEnabled && prefs.getBoolean("map_vehicles_visible", true)
            mobilityStationsVisible = mapArguments.isOverview() && ConfigManager.getDataConfig().findRegion(mapArguments.regionId).features.hasBikeRentalData && RegionRegistry.get(mapArguments.regionId).realtimeEnabled && prefs.getBoolean("map_mobility_stations_visible", true)
            shapesVisible = mapArguments.isOverview() && prefs.getBoolean("map_shapes_visible", false)

        } else {
            // After recreation the saved toggles win over preferences, so a toggle changed on a
            // non-overview map survives a configuration change.
            allStopsVisible = savedInstanceState.getBoolean("all_stops_visible")
            vehiclesVisible = savedInstanceState.getBoolean("vehicles_visible")
            mobilityStationsVisible = savedInstanceState.getBoolean("mobility_stations_visible")
            shapesVisible = savedInstanceState.getBoolean("shapes_visible")
        }

        // Layers are built here but stay unattached until onStyleLoaded, so the isAttached checks
        // below are false on this path and the settings are only stored.
        shapesMapLayer = ShapesMapLayer(mapArguments.regionId, this)
        mobilityStationsMapLayer = MobilityStationLayer(this)
        stationsMapLayer = StationsMapLayer(mapArguments.regionId, this)
        stopsMapLayer = StopsMapLayer(mapArguments.regionId, this)
        pathsMapLayer = RoutePathsLayer(this)
        vehiclesMapLayer = VehicleLayer(mapArguments.regionId, this)
        userPlaceMapLayer = UserPlaceLayer(this)

        allLayers = listOf(
            shapesMapLayer,
            mobilityStationsMapLayer,
            stationsMapLayer,
            stopsMapLayer,
            pathsMapLayer,
            vehiclesMapLayer,
            userPlaceMapLayer,
        )

        shapesMapLayer.visible = shapesVisible
        if (shapesMapLayer.isAttached) {
            shapesMapLayer.refresh()
        }
        mobilityStationsMapLayer.visible = mobilityStationsVisible
        if (mobilityStationsMapLayer.isAttached) {
            mobilityStationsMapLayer.refresh()
        }

        // Marks the station given as map center as selected; any other center type gives null.
        mobilityStationsMapLayer.selectedId = (mapArguments.center as? MobilityStation)?.id

        stationsMapLayer.setVisible(allStopsVisible)

        // Stops on the given paths go into ignoredIds: for each segment every index below
        // legs.size is tried and null stops are skipped, so a segment with 3 legs checks indexes
        // 0, 1 and 2. With no paths the set is empty.
        stopsMapLayer.ignoredIds = mutableSetOf<StopId>().apply {
            mapArguments.paths?.let {
                for (pathInfo in it) {
                    for (segment in pathInfo.getSegments()) {
                        for (i in 0 until segment.legs.size) {
                            val stop = segment.getStop(i) ?: continue
                            add(stop.id)
                        }
                    }
                }
            }
        }
        if (stopsMapLayer.isAttached) {
            stopsMapLayer.refresh()
        }

        // Stops passed in the arguments go into alwaysVisibleIds; with no stops the set is empty.
        stopsMapLayer.alwaysVisibleIds = mutableSetOf<StopId>().apply {
            mapArguments.stops?.let {
                for (stop in it) {
                    add(stop.id)
                }
            }
        }
        if (stopsMapLayer.isAttached) {
            stopsMapLayer.refresh()
        }

        stopsMapLayer.setVisible(allStopsVisible)

        // Markers from the arguments are drawn by the paths layer; none gives an empty list.
        pathsMapLayer.places = mapArguments.markers ?: emptyList()
        if (pathsMapLayer.isAttached) {
            pathsMapLayer.refresh()
        }
        // Captions appear only when viewMode is exactly path.
        val highlightPath = mapArguments.viewMode == "path"
        pathsMapLayer.paths = mapArguments.paths?.toList()
        pathsMapLayer.showCaptions = highlightPath
        if (pathsMapLayer.isAttached) {
            pathsMapLayer.refresh()
        }

        // Cancels any render job the paths layer holds and clears the reference.
        pathsMapLayer.renderJob?.let { fit ->
            fit.cancel()
            pathsMapLayer.renderJob = null
        }

        // An empty route name list becomes null, the same as no list.
        vehiclesMapLayer.routeList = mapArguments.routeNames?.takeIf { it.isNotEmpty() }
        if (vehiclesMapLayer.isAttached) {
            vehiclesMapLayer.refresh()
        }

        // Trips are the non-null schedules of RouteLegSegment segments across all paths; when none
        // are found the result is null rather than an empty list.
        vehiclesMapLayer.tripList = mapArguments.paths?.let { pathInfos ->
            ArrayList<Schedule>().apply {
                for (pathInfo in pathInfos) {
                    for (segment in pathInfo.getSegments()) {
                        if (segment is RouteSegment.RouteLegSegment) {
                            if (segment.schedule != null) {
                                add(segment.schedule!!)
                            }
                        }
                    }
                }
            }.takeIf { it.isNotEmpty() }
        }
        if (vehiclesMapLayer.isAttached) {
            vehiclesMapLayer.refresh()
        }

        // Comes from the vehiclesVisible toggle, so a non-overview map starts with it off.
        vehiclesMapLayer.allVehiclesVisible = vehiclesVisible
        if (vehiclesMapLayer.isAttached) {
            vehiclesMapLayer.refresh()
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.map_menu, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentRouteMapBinding.inflate(inflater, container, false)
        this.binding = binding

        (activity as MainActivity).windowInsets.let { insets ->
            binding.mapOverlay.setPadding(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom,
            )
        }

        loadingViewHolder = LoadingViewHolder(binding.mapLoading)
        updateLoadingIndicator()

        // On a fresh start an existing child map fragment is reused. Because the elvis operator
        // binds looser than the also and run calls, the options, camera and new fragment commit
        // happen only when none exists. After recreation the restored fragment is taken as it is.
        when (savedInstanceState) {
            null -> {
                val existingFragment = childFragmentManager.findFragmentById(R.id.map_fragment) as CommonMapFragment?
                existingFragment ?: CommonMapFragment.defaultMapOptions(inflater.context).also { mapOptions ->
                    var frameWidth = binding.mapOverlay.width
                    var frameHeight = binding.mapOverlay.height

                    val displayMetrics = binding.mapOverlay.context.resources.displayMetrics

                    if (frameWidth <= 0 || frameHeight <= 0) {
                        frameWidth = displayMetrics.widthPixels
                        frameHeight = (displayMetrics.heightPixels * 0.9).toInt()
                    }

                    // Pixels become dp, and the fit box is 90% by 85% of that. Example: 1080 by
                    // 2400 px at density 2.75 gives a 2160 px height, 393 by 785 dp, and a box of
                    // 354 by 667.
                    val widthDp = (frameWidth / displayMetrics.density).roundToInt()
                    val heightDp = (frameHeight / displayMetrics.density).roundToInt()

                    // MapState picks target and zoom for that box; only those two are copied into
                    // the camera.
                    val cameraPos = mapArguments.getCameraPosition(
                        Rect(
                            0,
                            0,
                            (widthDp * 0.9).roundToInt(),
                            (heightDp * 0.85).roundToInt(),
                        ),
                    ).run {
                        // The builder leaves bearing and tilt at -1.0.
                        CameraPosition.Builder().target(LatLng(latitude, longitude)).zoom(zoom).build()
                    }
                    mapOptions.camera(cameraPos)
                }.run {
                    // The new fragment gets the region and these options and is committed into the
                    // map_fragment container.
                    CommonMapFragment.newInstance(mapArguments.regionId, this).also { fragment ->
                        childFragmentManager.beginTransaction()
                            .add(R.id.map_fragment, fragment)
                            .commit()
                    }
                }
            }
            else -> {
                // After recreation the child FragmentManager has restored the map fragment, so a
                // non-null cast is assumed.
                childFragmentManager.findFragmentById(R.id.map_fragment) as CommonMapFragment
            }
        }.also {
            mapFragment = it
        }.apply {
            // Registers for onMapReady on whichever fragment was chosen.
            mapReadyCallbacks.add(this@RouteMapFragment)
        }

        // A menu open before recreation is kept here until onStyleLoaded rebinds it.
        if (null != savedInstanceState && savedInstanceState.containsKey("current_action_mode")) {
            savedActionMode = BundleCompat.getParcelable(savedInstanceState, "current_action_mode", PlaceArgs::class.java)
        }

        return binding.root
    }

    override fun onDestroyView() {
        // Finishes the place action mode and detaches the layers, then drops every reference to
        // the view and the map so none outlives the view.
        super.onDestroyView()
        layerSubscription?.let {
            it.finish()
            layerSubscription = null
        }
        if (layersAttached) {
            allLayers.forEach {
                it.detach()
            }
        }
        layersAttached = false
        binding = null
        mapboxMap = null
        mapFragment = null
    }

    override fun onResume() {
        super.onResume()

        val args = requireArguments()
        // A path argument switches the banner from the generic map text to a schedule line with
        // the path's start and end time.
        when (val pathInfo: PathInfo? = BundleCompat.getParcelable(args, "path", PathInfo::class.java)) {
            null -> {
                FragmentBanner(this).showMessage(getString(R.string.text_banner_map), null, null)
            }
            else -> {
                val routeId = args.getInt("route_id")

                // A positive route_id shows the route name, time range and short name; getInt
                // returns 0 for a missing key, which leads to the vehicle text.
                if (routeId > 0) {
                    val route = DatabaseProvider.getDatabase(mapArguments.regionId).getRoute(routeId)!!
                    FragmentBanner(this).showMessage(
                        "${route.name} (${DateFormatUtils.formatTimeInterval(Date(pathInfo.getStartTime()), Date(pathInfo.getEndTime()))})",
                        route.shortName,
                        getString(R.string.text_banner_route_schedule),
                    )
                } else {
                    FragmentBanner(this).showMessage(
                        getString(R.string.status_vehicle),
                        DateFormatUtils.formatTimeInterval(Date(pathInfo.getStartTime()), Date(pathInfo.getEndTime())),
                        getString(R.string.text_banner_location_schedule),
                    )
                }
            }
        }

        // Layers start here only if the style has already attached them; otherwise onStyleLoaded
        // starts them.
        if (layersAttached) {
            allLayers.forEach {
                it.start()
            }
        }
    }

    override fun onPause() {
        super.onPause()

        if (layersAttached) {
            allLayers.forEach {
                it.stop()
            }
        }

        // Keeps the open place so onStyleLoaded can rebind the menu after the view comes back.
        pendingPlaceAction?.let { placeMenuPresenter ->
            savedActionMode = PlaceArgs().apply { place = placeMenuPresenter.place }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // These keys are the ones onCreate reads back when savedInstanceState is non-null.
        outState.run {
            putBoolean("all_stops_visible", allStopsVisible)
            putBoolean("vehicles_visible", vehiclesVisible)
            putBoolean("mobility_stations_visible", mobilityStationsVisible)
            putBoolean("shapes_visible", shapesVisible)

            // Only the place of the open menu is stored, under the key onCreateView reads.
            pendingPlaceAction?.let { placeMenuPresenter ->
                savedActionMode = PlaceArgs().apply { place = placeMenuPresenter.place }.also { args ->
                    putParcelable("current_action_mode", args)
                }
            }

            InstanceStateHelper.save(this, this@RouteMapFragment)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Each toggle flips its flag, writes it to preferences only on overview maps, so route
            // maps leave the stored defaults alone, then updates its layer and the check mark.
            R.id.action_all_stops -> run {
                allStopsVisible = allStopsVisible.not()
                if (mapArguments.isOverview()) {
                    App.getInstance().prefs.putBoolean("map_all_stops_visible", allStopsVisible)
                }
                // Stops and stations share one toggle.
                stopsMapLayer.setVisible(allStopsVisible)
                stationsMapLayer.setVisible(allStopsVisible)
                item.isChecked = allStopsVisible
                true
            }
            R.id.action_vehicles -> {
                vehiclesVisible = vehiclesVisible.not()
                if (mapArguments.isOverview()) {
                    App.getInstance().prefs.putBoolean("map_vehicles_visible", vehiclesVisible)
                }
                vehiclesMapLayer.allVehiclesVisible = vehiclesVisible
                if (vehiclesMapLayer.isAttached) {
                    vehiclesMapLayer.refresh()
                }
                item.isChecked = vehiclesVisible
                true
            }
            R.id.action_mobility_stations -> {
                mobilityStationsVisible = mobilityStationsVisible.not()
                if (mapArguments.isOverview()) {
                    App.getInstance().prefs.putBoolean("map_mobility_stations_visible", mobilityStationsVisible)
                }
                mobilityStationsMapLayer.visible = mobilityStationsVisible
                if (mobilityStationsMapLayer.isAttached) {
                    mobilityStationsMapLayer.refresh()
                }
                item.isChecked = mobilityStationsVisible
                true
            }
            R.id.action_shape_muliple_draw -> {
                shapesVisible = shapesVisible.not()
                if (mapArguments.isOverview()) {
                    App.getInstance().prefs.putBoolean("map_shapes_visible", shapesVisible)
                }
                shapesMapLayer.visible = shapesVisible
                if (shapesMapLayer.isAttached) {
                    shapesMapLayer.refresh()
                }
                item.isChecked = shapesVisible
                true
            }
            // Rounds the current zoom to the nearest whole level and animates there over 300 ms;
            // for example 14.6 becomes 15.0.
            R.id.action_zoom_to_fit -> {
                mapboxMap?.let { map ->
                    val zoom = map.cameraPosition.zoom.roundToInt().toDouble()
                    map.animateCamera(CameraUpdateFactory.zoomTo(zoom), 300)
                }
                true
            }

            else -> false
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        // The assertion requires action_map_icons in the menu resource to hold a submenu.
        val menuMapIcons = menu.findItem(R.id.action_map_icons).subMenu!!
        val itemVehicles = menuMapIcons.findItem(R.id.action_vehicles)
        val itemMobilityStations = menuMapIcons.findItem(R.id.action_mobility_stations)
        val itemAllStops = menuMapIcons.findItem(R.id.action_all_stops)
        val itemShapes = menuMapIcons.findItem(R.id.action_shape_muliple_draw)

        // Uses the same region conditions as onCreate: vehicles need realtime, mobility stations
        // need bike rental data as well.
        itemVehicles.isVisible = RegionRegistry.get(mapArguments.regionId).realtimeEnabled

        itemMobilityStations.isVisible = ConfigManager.getDataConfig().findRegion(mapArguments.regionId).features.hasBikeRentalData
            && RegionRegistry.get(mapArguments.regionId).realtimeEnabled

        // Titles differ between an overview map and a route map; mobility stations have one title.
        val isRegionMap = mapArguments.isOverview()

        itemAllStops
            .setChecked(allStopsVisible)
            .setTitle(
                when {
                    isRegionMap -> R.string.menu_map_all_stops_place
                    else -> R.string.menu_map_all_stops_route
                }
            )

        itemVehicles
            .setChecked(vehiclesVisible)
            .setTitle(
                when {
                    isRegionMap -> R.string.menu_map_vehicles_place
                    else -> R.string.menu_map_vehicles_route
                }
            )

        itemMobilityStations
            .setChecked(mobilityStationsVisible)
            .setTitle(
                R.string.menu_map_mobility_stations
            )

        itemShapes
            .setChecked(shapesVisible)
            .setTitle(
                when {
                    isRegionMap -> R.string.menu_map_shapes_place
                    else -> R.string.menu_map_shapes_route
                }
            )

        // This item is kept hidden and disabled.
        menuMapIcons.findItem(R.id.action_zoom_to_fit).run {
            isVisible = false
            isEnabled = false
        }
    }

    /**
     * Finishes any running action mode before starting one for the new presenter, so at most one
     * place menu is open; the presenter serves as the action mode callback.
     */
    fun bindMapAction(newAction: PlaceMenuPresenter) {
        layerSubscription?.let { currentMode ->
            currentMode.finish()
            layerSubscription = null
            pendingPlaceAction = null
        }
        pendingPlaceAction = newAction
        layerSubscription = (activity as AppCompatActivity).startSupportActionMode(pendingPlaceAction!!)
    }

    /**
     * Runs for each new style: layers from an earlier style are stopped if resumed and detached,
     * then every layer attaches to this style, receives onAttach with its attachment info, and is
     * started.
     */
    override fun onStyleLoaded(style: Style) {
        val map = mapboxMap!!

        if (layersAttached) {
            if (isResumed) {
                allLayers.forEach {
                    it.stop()
                }
            }
            allLayers.forEach {
                it.detach()
            }
        }

        layersAttached = true
        allLayers.forEach { layer ->
            layer.attach(
                context = requireContext(),
                mapView = mapFragment!!.mapView!!,
                mapboxMap = map,
                style = style,
            )

            layer.attachment!!.let { attachInfo ->
                layer.onAttach(attachInfo)
            }
        }
        allLayers.forEach { layer ->
            layer.start()
        }

        // The start center opens a place menu once: stop groups, stops, mobility stations and
        // vehicle positions each get their own presenter, these cases being tested before the
        // general Location branch. A plain Location uses its coordinates, and with no center a
        // title alone opens a menu.
        when (val placeCenter: Location? = mapArguments.center) {
            is StopGroup -> {
                bindMapAction(
                    newAction = PlaceMenuPresenter(this@RouteMapFragment, mapArguments.regionId, placeCenter),
                )
            }
            is Stop -> {
                bindMapAction(
                    newAction = PlaceMenuPresenter(this@RouteMapFragment, mapArguments.regionId, placeCenter),
                )
            }
            is MobilityStation -> {
                bindMapAction(
                    newAction = PlaceMenuPresenter(this@RouteMapFragment, mapArguments.regionId, placeCenter),
                )
            }
            is VehiclePositionPlace -> {
                bindMapAction(
                    newAction = PlaceMenuPresenter(this@RouteMapFragment, mapArguments.regionId, placeCenter),
                )
            }
            is Location -> {
                bindMapAction(
                    newAction = PlaceMenuPresenter(
                        this@RouteMapFragment,
                        mapArguments.regionId,
                        placeCenter.latitude,
                        mapArguments.center!!.longitude,
                    ),
                )
            }
            else -> run {
                mapArguments.title?.let {
                    bindMapAction(
                        newAction = PlaceMenuPresenter(this@RouteMapFragment, mapArguments.regionId, it),
                    )
                }
            }
        }
        // Clearing both keeps a later style reload from opening the menu again.
        mapArguments.center = null
        mapArguments.title = null

        // A saved menu is bound last, so it replaces any menu opened from the center above; it is
        // used once.
        savedActionMode?.let {
            bindMapAction(
                newAction = PlaceMenuPresenter(this@RouteMapFragment, mapArguments.regionId, it),
            )
            savedActionMode = null
        }
    }

    /**
     * Reverses onStyleLoaded before the style is replaced; it returns early when nothing is
     * attached.
     */
    override fun onStyleChanging(style: Style) {
        mapboxMap!!

        if (!layersAttached) {
            return
        }

        if (isResumed) {
            allLayers.forEach {
                it.stop()
            }
        }
        allLayers.forEach {
            it.detach()
        }

        layersAttached = false
    }

    /**
     * Returns false without a context or map, when no tracked feature lies under the point, or
     * when no layer claims it.
     */
    override fun onMapClick(point: LatLng): Boolean {
        val context = this.context ?: return false
        val map = mapboxMap ?: return false

        // Only the ids the layers track are queried, so features of other map layers are ignored.
        val layerIds = allLayers
            .flatMap {
                it.getTrackedIds()
            }
            .toTypedArray()

        val targetFeature: Feature = queryRenderedFeature(
            map,
            context,
            point,
            18,
            *layerIds,
        ) ?: return false

        // The first layer in allLayers order that owns the feature handles the tap, and its result
        // is returned.
        return allLayers
            .firstOrNull {
                it.ownsFeature(targetFeature)
            }
            ?.handleTap(targetFeature) ?: false
    }

    /**
     * Opens a place menu for the pressed coordinates and always consumes the event.
     */
    override fun onMapLongClick(point: LatLng): Boolean {
        Analytics.logUiInteraction("map_longclick")

        bindMapAction(
            newAction = PlaceMenuPresenter(this, mapArguments.regionId, point.latitude, point.longitude),
        )

        return true
    }

    override fun onMapReady(mapboxMap: MapboxMap) {
        this.mapboxMap = mapboxMap
        // Click handling needs the map stored first, since onMapClick returns false while
        // mapboxMap is null.
        mapboxMap.addOnMapClickListener(this)
        mapboxMap.addOnMapLongClickListener(this)

        (childFragmentManager.findFragmentById(R.id.map_fragment) as CommonMapFragment).run {
            this@RouteMapFragment.binding?.mapOverlay?.run {
                setMapPadding(
                    false,
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom,
                )
            }
        }
    }

    /**
     * Called when the place data is ready: clears the place loading flag, which may hide the
     * indicator, and moves the map to the place.
     */
    override fun openPlace(place: Place) {
        userPlaceMapLayer.setPlace(place)

        userPlaceLoading = false
        updateLoadingIndicator()

        userPlaceMapLayer.focus()
    }

    /**
     * While loading, the map does not move to the place yet. openPlace focuses it later.
     */
    override fun showPlaceOnMap(place: Place, loading: Boolean) {
        userPlaceMapLayer.setPlace(place)

        when (loading) {
            false -> userPlaceMapLayer.focus()
            else -> run {
                userPlaceLoading = true
                updateLoadingIndicator()
            }
        }
    }

    /**
     * Only drops the references and the place loading flag; the action mode is not finished here.
     */
    override fun dismiss() {
        layerSubscription = null
        pendingPlaceAction = null

        userPlaceLoading = false
        updateLoadingIndicator()
    }

    /**
     * Removes the user place from its layer.
     */
    override fun closeSheet() {
        userPlaceMapLayer.setPlace(null)
    }

    /**
     * Shows the indicator while any counted load is pending or a user place is loading;
     * LoadingViewHolder delays the visible change.
     */
    private fun updateLoadingIndicator() = when {
        pendingLoadingCount > 0 || userPlaceLoading -> loadingViewHolder.show()
        else -> loadingViewHolder.hide()
    }

    /**
     * The overlay always takes the insets; the map padding follows only once the map is ready.
     */
    override fun applyInsets(insets: ContentInsets) {
        binding?.mapOverlay?.run {
            setPadding(
                insets.left,
                insets.top,
                insets.right,
                insets.bottom,
            )

            if (mapboxMap != null && !paddingFrozen) {
                mapFragment?.setMapPadding(
                    false,
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    paddingBottom,
                )
            }
        }
    }

    /**
     * Returns the map fragment's info window, or null without a map fragment.
     */
    fun getMapController() = mapFragment?.infoWindow

    /**
     * Opens the trip view for this region with only route and trip set.
     */
    override fun onRouteTripClick(routeId: RouteId, tripId: Schedule) {
        MainActivity.switchToView(
            activity,
            MainRoutes.TripRouteArgs(
                regionId = mapArguments.regionId,
                routeId = routeId,
                initTrip = tripId,
                initStop = null,
                initTripFlags = null,
                initPathSegment = null,
                initTime = null,
            ),
            null,
            false,
        )
    }

    /**
     * Opens a new overview map centered on the vehicle and titled with its name.
     */
    override fun onVehicleClick(vehicle: VehiclePositionPlace) {
        MainActivity.switchToView(
            activity,
            MainRoutes.MapArgs(
                regionId = mapArguments.regionId,
                mode = "overview",
                location = vehicle,
                address = vehicle.name,
            ),
            null,
            false,
        )
    }

    /**
     * Counts overlapping loads, and a false never takes the count below zero. Example: true, true,
     * false, false, false gives 1, 2, 1, 0, 0, and the indicator starts hiding at the first 0.
     */
    fun setLoading(loading: Boolean) {
        pendingLoadingCount = when (loading) {
            true -> pendingLoadingCount + 1
            false -> (pendingLoadingCount - 1).takeIf { it >= 0 } ?: 0
        }
        updateLoadingIndicator()
    }

    fun onStopInfoWindowClick(stop: Stop) {
        Analytics.logUiInteraction("infowindow_click", "stop")

        val actionModeProvider: PlaceMenuPresenter = PlaceMenuPresenter(this@RouteMapFragment, mapArguments.regionId, stop)

        bindMapAction(
            newAction = actionModeProvider,
        )
    }

    /**
     * Delays visibility changes through four states, so a load shorter than 250 ms never shows the
     * view and a shown indicator stays 350 ms after being told to hide.
     */
    private class LoadingViewHolder(val loadingView: LinearLayout) {

        /**
         * Posted with a delay and removed again when the state changes before it runs.
         */
        private val showLoadingRunnable = Runnable {
            loadingState = STATE_SHOWN
            loadingView.visibility = View.VISIBLE
        }
        private val hideLoadingRunnable = Runnable {
            loadingState = STATE_HIDDEN
            loadingView.visibility = View.INVISIBLE
        }

        /**
         * Always one of the four constants below; it starts hidden to match the invisible view.
         */
        private var loadingState = STATE_HIDDEN

        init {
            loadingView.visibility = View.INVISIBLE
        }

        private companion object {

            const val STATE_HIDDEN = 0

            const val STATE_SHOW_PENDING = 1

            const val STATE_SHOWN = 2

            const val STATE_HIDE_PENDING = 3
        }

        /**
         * From SHOW_PENDING the posted show is removed so nothing appears; from SHOWN the view
         * hides after 350 ms; HIDDEN and HIDE_PENDING stay unchanged.
         */
        fun hide() {
            when (loadingState) {
                STATE_SHOW_PENDING -> {
                    loadingState = STATE_HIDDEN
                    loadingView.removeCallbacks(showLoadingRunnable)
                }
                STATE_SHOWN -> {
                    loadingState = STATE_HIDE_PENDING
                    loadingView.postDelayed(hideLoadingRunnable, 350L)
                }
            }
        }

        /**
         * From HIDDEN the view appears after 250 ms; from HIDE_PENDING the pending hide is removed
         * and the view stays visible. Example: show followed by hide within 250 ms leaves it
         * invisible throughout.
         */
        fun show() {
            when (loadingState) {
                STATE_HIDDEN -> {
                    loadingState = STATE_SHOW_PENDING
                    loadingView.postDelayed(showLoadingRunnable, 250L)
                }
                STATE_HIDE_PENDING -> {
                    loadingState = STATE_SHOWN
                    loadingView.removeCallbacks(hideLoadingRunnable)
                }
            }
        }
    }
}
