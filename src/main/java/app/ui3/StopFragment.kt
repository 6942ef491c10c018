/*
 * Shows a departures board for one or more selected stops in a single RecyclerView, followed by
 * service alerts, nearby stops, the stops in between and a static map. onCreate builds the
 * selection state from the route arguments and any saved bundle. onCreateView then builds the stop
 * info and action rows, wraps them in StopsAdapter with the other sections, and starts a
 * RefreshController. The controller enqueues an ArrivalsRequest, and the result reaches the list
 * through onResult, onError and onComplete. The fragment and controller share one MainHandler with
 * two message codes: one reloads the arrivals on a 15 second cycle while resumed, the other
 * refreshes the shown departure times every second while no fixed time is chosen.
 */
package app.ui3

import actions.HolderClickListener
import adapter.delegate.BaseViewHolder
import adapter.delegate.DelegationAdapter
import adapter.delegate.ItemBinder
import analytics.Analytics
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.view.ViewCompat
import requests.ArrivalsRequest
import base.MapController
import androidx.viewbinding.ViewBindings
import favorites3.FavoritesClickListener
import favorites3.DialogClickListener
import clicks.DispatchClickListener
import app.net.response.MapFeedUtils
import colors.ColorUtils
import ui.binding.ViewStopFooterBinding
import config.ConfigManager
import ralreno.DividerItemDecoration
import ralreno.SpaceItemDecoration
import app.departure.TextItemDelegate
import app.departure.SpannableDelegate
import app.departure.DepartureAdapter
import app.departure.HeaderDelegate
import app.departure.LinkDelegate
import app.departure.LocationPermissionAdapter
import app.departure.TextDelegate
import app.departure.MapDelegate
import app.departure.StopDelegate
import app.departure.OfflineBannerAdapter
import app.departure.ViewHolderDelegate
import app.diff.PointDiffCallback
import app.diff.TripDiffCallback
import app.diff.StopItemDiffCallback
import app.ads4.ClickDispatcher
import eu.oblalix.codelib.recycler.layout_managers.StretchLinearLayoutManager
import app.favorites3.Favorite
import app.favorites3.CommonProperties
import app.favorites3.StopFavorite
import frames.FrameBinding
import geo.PlaceUtils
import handler.MainHandler
import app.help.SpotlightLayout
import app.help.HelpSteps
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.StopLoader
import hu.torsalor.menetrend.ui.common.widget.recycler.ClippingRecyclerView
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.fromBundle
import hu.torsalor.menetrend.ui.main.stops.common.widget.CompassView
import hu.torsalor.menetrend.ui.main.stops.detail.widget.TintableRelativeLayout
import app.imagegallery.events.ImageLoadListener
import layouts.StopViewBinding
import links.LinkOpener
import app.listeners.ListListener
import app.listeners.Refreshable
import app.listeners.ScreenListener
import app.listeners.ServiceListener
import app.listeners.StopListener
import locating.LocationPermissionCallback
import maps.Attribution
import maps.Marker
import maps.ThemedColor
import menus.SwipeListenerSource
import app.segments.MessageList
import donation.OfflinePurchasePrompt
import app.permission.LocationPermissionFlow
import app.ui.datetime.DateTimeDialogFragment
import app.transit.simple.GeoPoint
import app.transit.simple.FareInfo
import app.transit.simple.UnsetPlaceholder
import app.factories.LocationProvider
import app.recycler.RecyclerChildren
import app.api.DateFormatUtils
import app.api.RegionApi
import app.routing.RequestHandler
import app.routing.RequestCallback
import app.routing.RequestOptions
import app.routing.TimeQuery
import results.SegmentsResult
import os.bundle.logParcelSize
import adapter.items.ItemWrapper
import adapter.items.LegendHolder
import adapter.items.SectionItems
import adapter.items.ItemAdapter
import app.decor.SelectionDecoration
import app.model3.Separator
import app.staticmap.StaticMapData
import app.staticmap.showAttributions
import app.util3.applyColorAttr
import app.util3.setCompoundDrawableTints
import app.ui.banner.FragmentBanner
import transit.model.Location
import transit.model.Stop
import app.transit.data.Departure
import app.transit.data.ServiceAlert
import ui.binding.ClippingListBinding
import views.StatusMessageBinding
import ui.binding.StopInfoBinding
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * Acts as the listener for requests, location, compass, menus and dialogs, so most callbacks here
 * only change the shared SelectionState and then ask the RefreshController to reload. Most fields
 * are filled in onCreate or onCreateView and read with !!, so these callbacks must not run outside
 * that window.
 */
open class StopFragment : MapController(), ImageLoadListener,
    compass.Listener, SwipeRefreshLayout.OnRefreshListener, SwipeListenerSource.Listener,
    DateTimeDialogFragment.DateTimeListener, MainHandler.Callback,
    RequestCallback<ArrivalsRequest, SegmentsResult>,
    StopListener, ServiceListener, ListListener, Refreshable, ScreenListener,
    OfflinePurchasePrompt.TrialListener {
    var binding: ClippingListBinding? = null
    var stopInfoHolder: StopInfoHolder? = null
    var actionsHolder: ActionsHolder? = null
    /**
     * The location read from the first LocationProvider repository; bindStop checks it with
     * PlaceUtils.isValid before measuring distance or bearing.
     */
    var settings: GeoPoint? = null
    /**
     * Compass reading from the second LocationProvider repository; a NaN value means no heading,
     * and bindStop then hides the compass.
     */
    var compassState: UnsetPlaceholder? = null
    var adapter: StopsAdapter? = null
    var handler: MainHandler? = null
    var refreshController: RefreshController? = null
    /**
     * True once a result has been applied. onError uses it to decide whether an error replaces the
     * status row or is added to the message list above existing departures.
     */
    var dataLoaded: Boolean = false
    var screenArgs: MainRoutes.StopRouteArgs? = null
    /**
     * Holds the stops, the chosen time (null means live, in milliseconds otherwise), the backward
     * time offset and the description expanded flag.
     */
    var state: SelectionState? = null
    var mapHelper: OfflinePurchasePrompt? = null
    val locationPermission = LocationPermissionFlow

    init {
        // Without this the fragment's onCreateOptionsMenu and onOptionsItemSelected would never be
        // called.
        setHasOptionsMenu(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Created first because RefreshController posts its timed messages through this handler.
        this.handler = MainHandler(this)
        this.settings = LocationProvider.firstRepository.getState()
        this.compassState = LocationProvider.secondRepository.store
        // Throws if the fragment has no arguments, or if they decode to a route of another type.
        this.screenArgs = fromBundle(arguments!!) as MainRoutes.StopRouteArgs
        // Receives the saved bundle as well, the same one filled in onSaveInstanceState, so the
        // chosen time and offsets can carry over a recreation.
        this.state = SelectionState(screenArgs!!, savedInstanceState)
        this.mapHelper = OfflinePurchasePrompt(screenArgs!!.regionId, this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.stop, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        // Builds the error thrown when a required child is missing from an inflated layout, naming
        // the resource so the broken layout is easy to find.
        fun missingView(root: View, id: Int): NullPointerException =
            NullPointerException("Missing required view with ID: " + root.resources.getResourceName(id))

        val top = inflater.inflate(R.layout.screen_stop, parent, false)
        val recycler = ViewBindings.findChildViewById(top, 2131296939) as ClippingRecyclerView?
            ?: throw missingView(top, 2131296939)
        val swipeRefresh = ViewBindings.findChildViewById(top, 2131296941) as SwipeRefreshLayout?
            ?: throw missingView(top, 2131296941)
        // This child is only checked for presence; no reference to it is kept.
        ViewBindings.findChildViewById(top, 2131297127) as ImageView?
            ?: throw missingView(top, 2131297127)
        val ui = ClippingListBinding(top as FrameLayout, recycler, swipeRefresh)
        binding = ui

        val insets = (activity as MainActivity).windowInsets
        // Pads the whole screen by the activity's window insets so the list is not drawn under the
        // system bars.
        top.setPadding(insets.left, insets.top, insets.right, insets.bottom)

        ui.swipeRefresh.setColorSchemeResources(R.color.theme_accent, R.color.theme_accent_secondary, R.color.info, R.color.theme_text_primary_dark)
        ui.swipeRefresh.setOnRefreshListener(this)

        ui.recycler.layoutManager = StretchLinearLayoutManager(inflater.context)
        ui.recycler.setHasFixedSize(true)
        ui.recycler.setViewClippingEnabled(true)

        val animator: SimpleItemAnimator = DefaultItemAnimator()
        // With change animations off, a changed row is rebound in place instead of cross-fading
        // between an old and a new view.
        animator.supportsChangeAnimations = false
        ui.recycler.itemAnimator = animator

        // StopsAdapter implements the matching SpaceAdapter, HeaderAdapter and DividerAdapter
        // interfaces, which supply per-position spacing, header and divider answers.
        ui.recycler.addItemDecoration(SpaceItemDecoration(inflater.context))
        ui.recycler.addItemDecoration(SelectionDecoration(inflater.context))
        ui.recycler.addItemDecoration(DividerItemDecoration(inflater.context))

        // The stop info row is inflated against the recycler without attaching it. It must exist
        // before StopsAdapter is built, because the adapter's init reads stopInfoHolder with !!.
        run {
            val d = inflater.inflate(R.layout.view_stop_info, ui.recycler, false)
            ViewBindings.findChildViewById(d, 2131296392) as LinearLayout?
                ?: throw missingView(d, 2131296392)
            val startButton = ViewBindings.findChildViewById(d, 2131296469) as ImageButton?
                ?: throw missingView(d, 2131296469)
            val labelButton = ViewBindings.findChildViewById(d, 2131296471) as Button?
                ?: throw missingView(d, 2131296471)
            val middleButton = ViewBindings.findChildViewById(d, 2131296477) as ImageButton?
                ?: throw missingView(d, 2131296477)
            val endButton = ViewBindings.findChildViewById(d, 2131296480) as ImageButton?
                ?: throw missingView(d, 2131296480)
            val description = ViewBindings.findChildViewById(d, 2131297052) as TextView?
                ?: throw missingView(d, 2131297052)
            val compass = ViewBindings.findChildViewById(d, 2131297053) as CompassView?
                ?: throw missingView(d, 2131297053)
            val distance = ViewBindings.findChildViewById(d, 2131297054) as TextView?
                ?: throw missingView(d, 2131297054)
            val expandIndicator = ViewBindings.findChildViewById(d, 2131297055) as ImageView?
                ?: throw missingView(d, 2131297055)
            val title = ViewBindings.findChildViewById(d, 2131297056) as TextView?
                ?: throw missingView(d, 2131297056)
            val timeBar = ViewBindings.findChildViewById(d, 2131297058) as TintableRelativeLayout?
                ?: throw missingView(d, 2131297058)
            val timeText = ViewBindings.findChildViewById(d, 2131297059) as TextView?
                ?: throw missingView(d, 2131297059)
            val header = ViewBindings.findChildViewById(d, 2131297060) as RelativeLayout?
                ?: throw missingView(d, 2131297060)
            val c = StopInfoBinding(
                d as RelativeLayout, startButton, labelButton, middleButton, endButton, description,
                compass, distance, expandIndicator, title, timeBar, timeText, header)
            // StopInfoHolder calls bindStop while it is being constructed, which needs state,
            // settings and compassState from onCreate. The recycler has no children yet, so the
            // row refresh loop in bindStop finds nothing.
            stopInfoHolder = StopInfoHolder(c)
        }

        // The action row holds the refresh button, the progress spinner and a message frame;
        // ActionsHolder hides the spinner and the frame at first.
        run {
            val d = inflater.inflate(R.layout.view_stop_actions, ui.recycler, false)
            val frame = ViewBindings.findChildViewById<View>(d, 2131296395)
                ?: throw missingView(d, 2131296395)
            val frameLayout = frame as FrameLayout
            val messageFrame = FrameBinding(frameLayout, frameLayout)
            val refreshButton = ViewBindings.findChildViewById(d, 2131296474) as ImageButton?
                ?: throw missingView(d, 2131296474)
            val progress = ViewBindings.findChildViewById(d, 2131296765) as ProgressBar?
                ?: throw missingView(d, 2131296765)
            ViewBindings.findChildViewById(d, 2131297096) as TextView?
                ?: throw missingView(d, 2131297096)
            val c = StopViewBinding(d as RelativeLayout, messageFrame, refreshButton, progress)
            actionsHolder = ActionsHolder(c)
        }

        // Both fixed holders are set by now, which the adapter's init requires.
        run {
            val adapter = StopsAdapter()

            this.adapter = adapter
            ui.recycler.adapter = adapter

            run {
                val staticMap = adapter.staticMap
                val mapbox = ConfigManager.getAppConfig().maps.mapbox

                // Stays null when the config has no attribution list or an empty one; otherwise
                // each entry's text and optional url are localized.
                var attributions: List<Attribution>? = null
                val configured = mapbox.attributions
                if (configured != null && configured.isNotEmpty()) {
                    attributions = configured.map { Attribution(it.id, it.text.localize(), it.url?.localize()) }
                }

                val markers = ArrayList<Marker>()
                // Both arguments of each ThemedColor get the same value, and the outline color is
                // a darkened copy of the fill.
                val stopColor = ThemedColor(-2080449, -2080449)
                val stopDarkColor = ColorUtils.darken(-2080449)
                val stopStyle = Marker.StandardStyle(stopColor, ThemedColor(stopDarkColor, stopDarkColor))
                // Each selected stop gets a StandardStyle marker with last argument 10, and each
                // nearby stop gets a CircleStyle marker with last argument 5, so the two sets are
                // told apart on the map.
                for (stop in state!!.stops) {
                    markers.add(Marker(stop.latitude, stop.longitude, stopStyle, 10))
                }
                val placeColor = ThemedColor(-2080449, -2080449)
                val placeDarkColor = ColorUtils.darken(-2080449)
                val placeStyle = Marker.CircleStyle(2F, placeColor, ThemedColor(placeDarkColor, placeDarkColor))
                for (place in state!!.nearbyStops) {
                    markers.add(Marker(place.latitude, place.longitude, placeStyle, 5))
                }

                // The second list is passed empty; only markers and attributions go to the static
                // map.
                val data = StaticMapData(markers, ArrayList(), attributions)
                staticMap.setItem(data)
                adapter.staticMap.setVisible(true)
            }

            // The nearby header and footer frame the nearby list, so they appear only when there
            // are nearby stops to show.
            if (state!!.nearbyStops.isNotEmpty()) {
                adapter.nearbyHeader.setVisible(true)
                adapter.nearbyFooter.setVisible(true)
                adapter.nearbyStops.setItems(state!!.nearbyStops)
            } else {
                adapter.nearbyHeader.setVisible(false)
                adapter.nearbyFooter.setVisible(false)
            }
        }

        // Sets the time bar from state.time before the first load, so the label matches the query
        // being sent.
        updateDateLabel()

        // Uses the request handler of the region's chain. The first load starts here, before
        // onResume. That load sets lastLoadTime, so the resume() that follows only schedules the
        // next reload for the rest of the 15 seconds.
        refreshController = RefreshController(
            RegionApi.get(state!!.regionId).chain, this)
        refreshController!!.load(false)

        return ui.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Cancels any request still running so its callbacks don't touch the views being
        // destroyed. Clearing the field makes handleMessage drop later messages.
        refreshController!!.cancel()
        refreshController = null
    }

    /**
     * Opens a new board for just the tapped stop, keeping the current chosen time (null stays
     * live).
     */
    override fun onStopClick(stop: Stop) {
        Analytics.onListItemClick("stop")

        val key = MainRoutes.StopRouteArgs(screenArgs!!.regionId, listOf(stop.id), state!!.time)
        MainActivity.switchToView(activity, key, null, false)
    }

    override fun onStopLongClick(stop: Stop): Boolean {
        // Returns false so the long press is not consumed.
        return false
    }

    override fun onStaticMapClicked() {
        Analytics.logUiInteraction("static_map")

        // On platforms without map support the tap is ignored.
        if (!CompatibilityUtils.isMapsSupportedByPlatform()) {
            return
        }

        val key = MainRoutes.MapArgs(state!!.regionId, "stops", state!!.stopIds)
        MainActivity.switchToView(activity, key, null, false)
    }

    override fun refresh() {
        // Starts the location permission flow with this fragment as the callback target.
        val permission = LocationPermissionCallback(this)
        locationPermission.showFor(this, permission)
    }

    override fun onResume() {
        super.onResume()

        // The fragment listens to both location repositories only between onResume and onPause.
        LocationProvider.firstRepository.addListener(this)
        LocationProvider.secondRepository.addListener(this)

        val source = state!!.name
        val caption = getString(R.string.actionbar_stop_title, source)
        // Shows the selection's name as the banner message, with the stop title string as the
        // caption.
        FragmentBanner(this).showMessage(source, null, caption)

        // Either reloads now or reschedules the periodic reload, and restarts the per-second time
        // tick when in live mode.
        refreshController!!.resume()
    }

    override fun onPause() {
        super.onPause()

        LocationProvider.firstRepository.removeListener(this)
        LocationProvider.secondRepository.removeListener(this)

        // Stops both timed messages. A request already in flight is not cancelled here.
        refreshController!!.pause()
    }

    override fun onSaveInstanceState(saveState: Bundle) {
        // Only a chosen time is saved; in live mode the key is absent. The bundle comes back to
        // SelectionState in onCreate.
        val current = state!!
        val time = current.time
        if (time != null) {
            saveState.putLong("start_time", time)
        }
        saveState.putInt("backward_time_offset", current.backwardTimeOffset)
        saveState.putBoolean("is_description_expanded", current.isDescriptionExpanded)
        saveState.logParcelSize(this)
    }

    override fun onRefresh() {
        Analytics.onRefresh()

        // A pull to refresh drops any backward offset, so the query starts from the base time
        // again.
        state!!.backwardTimeOffset = 0
        refreshController!!.load(false)
    }

    override fun onDateChanged() {
        // Without a view the controller has been cleared in onDestroyView, so the reload is
        // skipped.
        if (view == null) {
            return
        }

        refreshController!!.load(false)
    }

    override fun onEvent() {
        // Rebinds neither the title nor the distance, only the compass and the direction of the
        // visible nearby stop rows.
        stopInfoHolder!!.bindStop(asTitle = false, asSubtitle = false)
    }

    override fun onImageLoaded() {
        // Rebinds the distance as well as the compass, but leaves the title texts alone.
        stopInfoHolder!!.bindStop(asTitle = false, asSubtitle = true)
    }

    override fun showHelp() {
        // Shows the spotlight guide only if the help manager allows the "stop" guide. It has two
        // steps, anchored on the stop info start button and the refresh button, in that order.
        val helpManager = (activity as MainActivity).helpManager

        if (helpManager.shouldShow("stop")) {
            val steps = ArrayList<SpotlightLayout>()

            val infoStep = SpotlightLayout()
            infoStep.anchorView = stopInfoHolder!!.views.startButton
            infoStep.inset = true
            infoStep.backgroundDrawable = null
            steps.add(infoStep)

            val refreshStep = SpotlightLayout()
            refreshStep.anchorView = actionsHolder!!.views.refreshButton as ImageButton
            refreshStep.inset = true
            refreshStep.backgroundDrawable = null
            steps.add(refreshStep)

            helpManager.show(HelpSteps(R.layout.guide_steps_help, steps), "stop", null)
        }
    }

    /**
     * Converts the reference time to whole seconds: a chosen time of 90500 ms gives 90. It then
     * runs ViewHolderExecutor over each attached holder, so rows on screen pick up the new time
     * without an adapter notify.
     */
    fun refreshDepartureTime() {
        adapter!!.departureAdapter.referenceTime = (state!!.time ?: System.currentTimeMillis()) / 1000L
        RecyclerChildren.forEachAttachedHolder(binding!!.recycler, ViewHolderExecutor())
    }

    override fun handleMessage(msg: Message) {
        // Null-safe so that messages arriving after onDestroyView are dropped.
        refreshController?.handleMessage(msg)
    }

    fun updateDateLabel() {
        // With a chosen time, the bar shows the relative day and the time with seconds, joined by
        // a comma. In live mode the bar is removed from the layout.
        if (state!!.time != null) {
            val date = Date(state!!.time!!)
            stopInfoHolder!!.views.timeBar.visibility = View.VISIBLE
            stopInfoHolder!!.views.timeText.text =
                "${DateFormatUtils.formatRelativeDay(date, true)}, ${getString(R.string.at_time_with_seconds, DateFormatUtils.formatTime(date))}"
        } else {
            stopInfoHolder!!.views.timeBar.visibility = View.GONE
        }
    }

    /**
     * Applies one arrivals result to the sections. Pending messages are flushed first, and
     * dataLoaded is set so later errors are shown inline. Departures, alerts and stops between are
     * each replaced through their own diff callback.
     */
    private fun computeItems(request: ArrivalsRequest, data: SegmentsResult) {
        adapter!!.messages.flushPending()
        dataLoaded = true
        adapter!!.departures.setItems(data.segments, adapter!!.departureDiff)

        // Throws if the result has no segment list; the list was already handed to setItems above.
        val trips = data.segments!!
        if (trips.isEmpty()) {
            val resources = binding!!.recycler.resources
            // An empty board shows an info row. Totals of 6 and 500 each choose their own plural
            // resource with quantity 1, and any other total gets the generic string.
            val message = when (data.total) {
                6 -> resources.getQuantityString(2131755021, 1)
                500 -> resources.getQuantityString(2131755015, 1)
                else -> resources.getString(2131886793)
            }
            adapter!!.showMessage(StatusItem(StatusItem.TYPE_INFO, message))
        } else {
            adapter!!.hideMessage()
        }

        // A non-empty live board restarts the one second tick. Removing the pending tick first
        // keeps only one tick queued.
        if (trips.isNotEmpty() && state!!.time == null) {
            if (refreshController != null) {
                handler!!.removeMessages(MESSAGE_DEPARTURE_TIME_CHANGED)
                handler!!.sendEmptyMessageDelayed(MESSAGE_DEPARTURE_TIME_CHANGED, 1000)
            }
        }

        adapter!!.alerts.setItems(data.points as List<ServiceAlert>?, adapter!!.alertDiff)
        // The between section's header and footer follow the labels list; labels must not be null
        // here.
        adapter!!.betweenHeader.setVisible(data.labels!!.size > 0)
        adapter!!.betweenFooter.setVisible(data.labels!!.size > 0)
        adapter!!.betweenStops.setItems(data.labels as List<FareInfo>?, adapter!!.betweenStopDiff)
    }

    override fun onUpdate(replacement: ServiceAlert) {
        // Opens the alert's link only when it has a web url; other alerts do nothing.
        if (replacement.hasWebUrl) {
            LinkOpener.open(requireActivity(), Uri.parse(replacement.url))
        }
    }

    override fun onRefreshFromSwipe() {
        refreshController!!.load(false)
    }

    override fun isSwipeEnabled(): Boolean {
        return true
    }

    override fun onError(request: ArrivalsRequest, warning: Int) {
        // The message stays null when warning is 0.
        var message: String? = null

        // After data has loaded, the error goes into the message list above the departures, and a
        // null message removes an earlier error there. Before any data, a non-null error replaces
        // the status row. With warning 0 nothing changes, so the loading row stays.
        if (dataLoaded) {
            if (warning != 0) {
                message = StopLoader.warningMessage(binding!!.recycler.resources, warning, true)
            }
            if (message != null) {
                adapter!!.messages.putMessage(StatusItem.TYPE_ERROR, message)
            } else {
                adapter!!.messages.removeItem(StatusItem.TYPE_ERROR)
            }
        } else {
            if (warning != 0) {
                message = StopLoader.warningMessage(binding!!.recycler.resources, warning, false)
            }
            if (message != null) {
                adapter!!.showMessage(StatusItem(StatusItem.TYPE_ERROR, message))
            }
        }
    }

    override fun onResult(request: ArrivalsRequest, result: SegmentsResult) {
        // The request is passed along but computeItems does not use it.
        computeItems(request, result)
    }

    override fun onComplete(request: ArrivalsRequest) {
        (actionsHolder!!.views.progress as ProgressBar).visibility = View.INVISIBLE
        binding!!.swipeRefresh.isRefreshing = false
    }

    /**
     * One row of the status section. The type is one of the three constants, and text is null for
     * the loading row.
     */
    class StatusItem(type: Int, text: String?) {
        val type: Int = type
        val text: String? = text

        companion object {
            const val TYPE_LOADING: Int = 0
            const val TYPE_INFO: Int = 1
            const val TYPE_ERROR: Int = 2
        }
    }

    /** The board's stops can be saved as a favorite (the toolbar's save action). */
    override fun supportsFavorites() = true

    override fun createFavorite(): Favorite {
        // Builds a favorite from four parallel arrays in the same stop order: ids, native ids,
        // feed ids formatted with the region database's feed id, and the stops themselves as
        // Locations.
        val database = DatabaseProvider.getDatabase(screenArgs!!.regionId)
        val stops = state!!.stops

        return StopFavorite(
            CommonProperties(),
            ArrayList(stops.map { it.id }),
            stops.map { it.nativeId }.toIntArray(),
            stops.map { MapFeedUtils.formatFeedId(database.feedId, it.id) }.toTypedArray(),
            stops.toTypedArray<Location>(),
        )
    }

    override fun onLoaded(data: StaticMapData?, attributions: List<Attribution?>?) {
        // Both arguments are asserted non-null; null attribution entries are dropped before they
        // are shown.
        showAttributions(requireActivity(), data!!, attributions!!.filterNotNull())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        Analytics.onMenuItemClick(requireContext(), item)

        // The first four actions merge the selected stops into one place through
        // mergeStopsToPlace. When that returns null, each shows the same "nothing found" toast
        // instead of navigating.
        when (item.itemId) {
            R.id.action_add_fav -> {
                val place = DateFormatUtils.mergeStopsToPlace(
                    DatabaseProvider.getDatabase(screenArgs!!.regionId), state!!.stops)
                if (place != null) {
                    // The place goes in the second argument position and the chosen time in the
                    // fifth.
                    val key = MainRoutes.SearchArgs(state!!.regionId, place, null, null, state!!.time, null)
                    MainActivity.switchToView(activity, key, null, false)
                } else {
                    Toast.makeText(activity, R.string.location_retriever_nothing_found, Toast.LENGTH_SHORT).show()
                }
            }

            R.id.action_shortcut -> {
                val place = DateFormatUtils.mergeStopsToPlace(
                    DatabaseProvider.getDatabase(screenArgs!!.regionId), state!!.stops)
                if (place != null) {
                    // Here the place goes in the third position and the time in the sixth, unlike
                    // the action above.
                    val key = MainRoutes.SearchArgs(state!!.regionId, null, place, null, null, state!!.time)
                    MainActivity.switchToView(activity, key, null, false)
                } else {
                    Toast.makeText(activity, R.string.location_retriever_nothing_found, Toast.LENGTH_SHORT).show()
                }
            }

            R.id.action_share -> {
                val place = DateFormatUtils.mergeStopsToPlace(
                    DatabaseProvider.getDatabase(screenArgs!!.regionId), state!!.stops)
                if (place != null) {
                    val key = MainRoutes.NearbyArgs(state!!.regionId, "nearby", null, place)
                    MainActivity.switchToView(activity, key, null, false)
                } else {
                    Toast.makeText(activity, R.string.location_retriever_nothing_found, Toast.LENGTH_SHORT).show()
                }
            }

            R.id.action_show_on_map -> {
                val place = DateFormatUtils.mergeStopsToPlace(
                    DatabaseProvider.getDatabase(screenArgs!!.regionId), state!!.stops)

                if (place != null) {
                    // The coordinates are repeated as the query: latitude 1.5 and longitude 2.25
                    // give "geo:1.5,2.25?q=1.5,2.25".
                    val q = "${place.latitude},${place.longitude}"
                    val uri = Uri.parse("geo:$q?q=$q")
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    try {
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        Toast.makeText(activity, R.string.show_timetable_on_map_no_default, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(activity, R.string.location_retriever_nothing_found, Toast.LENGTH_SHORT).show()
                }
            }

            R.id.action_timetable_now -> {
                // Returns to live mode. The label, the row times and then the reload are updated
                // in that order. The one second tick resumes when computeItems receives non-empty
                // results.
                state!!.time = null
                state!!.backwardTimeOffset = 0
                updateDateLabel()
                refreshDepartureTime()
                refreshController?.load(false)
            }

            R.id.action_timetable_time -> {
                // The dialog is shown only while the fragment is attached, since
                // parentFragmentManager needs a host.
                if (isAdded) {
                    val dialog: DateTimeDialogFragment
                    // With a chosen time, the dialog is prefilled from it; the month is Calendar's
                    // zero-based month. In live mode the dialog gets no arguments.
                    if (state!!.time != null) {
                        val calendar = Calendar.getInstance()
                        calendar.timeInMillis = state!!.time!!
                        val year = calendar[Calendar.YEAR]
                        val month = calendar[Calendar.MONTH]
                        val day = calendar[Calendar.DATE]
                        val hour = calendar[Calendar.HOUR_OF_DAY]
                        val minute = calendar[Calendar.MINUTE]
                        dialog = DateTimeDialogFragment()
                        val bundle = Bundle()
                        bundle.putInt("param_year", year)
                        bundle.putInt("param_month", month)
                        bundle.putInt("param_day", day)
                        bundle.putInt("param_hour", hour)
                        bundle.putInt("param_minute", minute)
                        dialog.arguments = bundle
                    } else {
                        dialog = DateTimeDialogFragment()
                    }
                    dialog.show(
                        parentFragmentManager.beginTransaction(),
                        "picker")
                }
            }

            else -> return false
        }
        return true
    }

    /**
     * Builds the chosen moment in the default time zone, with seconds and milliseconds zeroed, so
     * 14:05 always means 14:05:00.000. The month is expected zero-based, as Calendar uses it.
     */
    override fun onDateTimeSet(year: Int, month: Int, day: Int, hour: Int, minute: Int) {
        val calendar = Calendar.getInstance()
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DATE] = day
        calendar[Calendar.HOUR_OF_DAY] = hour
        calendar[Calendar.MINUTE] = minute
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0

        // A fixed time needs no per-second tick, so the pending tick is removed before the time is
        // set.
        refreshController?.clearTimeUpdate()

        state!!.time = calendar.timeInMillis
        // Picking a new time resets the backward offset, so the query starts exactly at the chosen
        // moment.
        state!!.backwardTimeOffset = 0
        updateDateLabel()
        refreshDepartureTime()
        refreshController?.load(false)
    }

    override fun onConfirm() {
        OfflinePurchasePrompt.openDonation(requireActivity())
    }

    fun onTrialRetry() {
        mapHelper!!.showTrialDialog(requireActivity())
    }

    /**
     * The action row holder; the refresh button gets a tap dispatcher and a long press listener.
     * The progress spinner starts invisible and the message frame gone until a load begins.
     */
    inner class ActionsHolder(z: StopViewBinding) : BaseViewHolder(z.root as RelativeLayout) {
        val views: StopViewBinding = z

        init {
            val refreshButton = z.refreshButton as ImageButton
            refreshButton.setOnClickListener(DispatchClickListener(1, this))
            refreshButton.setOnLongClickListener(RefreshLongClickListener(this))

            (z.progress as ProgressBar).visibility = View.INVISIBLE
            ((z.messageFrame as FrameBinding).root as FrameLayout).visibility = View.GONE
        }
    }

    /**
     * Draws the footer below the nearby stops. It matches only the RELATED_STOPS_FOOTER constant
     * by identity, which is the item held in nearbyFooter.
     */
    class RelatedStopsFooterDelegate(val adapter: StopsAdapter) : ItemBinder() {
        override fun isForItem(item: Any?): Boolean {
            return item === RELATED_STOPS_FOOTER
        }

        override fun createViewHolder(inflater: LayoutInflater?, parent: ViewGroup?): BaseViewHolder? {
            val view = inflater!!.inflate(R.layout.view_stop_footer, parent, false)
            val button = ViewBindings.findChildViewById(view, 2131297057) as Button?
                ?: throw NullPointerException(
                    "Missing required view with ID: " + view.resources.getResourceName(2131297057))
            val binding = ViewStopFooterBinding(view as FrameLayout, button)
            return FooterHolder(binding, adapter)
        }

        override fun bindItem(holder: BaseViewHolder?, item: Any?, payloads: MutableList<Any>?) {
            // The row has nothing to rebind; only the holder type is checked.
            holder as FooterHolder
        }

        /**
         * Keeps the adapter so the footer button's click listener can reach it through this
         * holder.
         */
        class FooterHolder(d: ViewStopFooterBinding, a: StopsAdapter) : BaseViewHolder(d.rootView) {
            val adapter: StopsAdapter = a

            init {
                d.button.setOnClickListener(FavoritesClickListener(1, this))
            }
        }
    }

    /**
     * Binds StatusItem rows. For each type exactly one part is visible: the spinner for loading,
     * the message text for info, or the error container for errors. A type outside the three
     * constants hides all three.
     */
    inner class StatusMessageDelegate : ItemBinder() {
        override fun isForItem(item: Any?): Boolean {
            return item is StatusItem
        }

        override fun createViewHolder(inflater: LayoutInflater?, parent: ViewGroup?): BaseViewHolder? {
            val view = inflater!!.inflate(R.layout.view_stop_status_message, parent, false)
            val binding = StatusMessageBinding.bind(view)
            return StatusMessageHolder(binding)
        }

        override fun bindItem(holder: BaseViewHolder?, item: Any?, payloads: MutableList<Any>?) {
            holder as StatusMessageHolder
            val info = item as StatusItem
            val views = holder.views

            views.progress.visibility = (if (info.type == StatusItem.TYPE_LOADING) View.VISIBLE else View.GONE)
            val type = info.type
            val messageText = views.messageText
            messageText.visibility = (if (type == StatusItem.TYPE_INFO) View.VISIBLE else View.GONE)
            views.errorContainer.visibility = (if (type == StatusItem.TYPE_ERROR) View.VISIBLE else View.GONE)

            when (type) {
                // The loading row has no text, so only info and error set one.
                StatusItem.TYPE_INFO -> messageText.text = info.text
                StatusItem.TYPE_ERROR -> views.errorText.text = info.text
            }
        }

        /**
         * The retry button on the error container goes through RetryClickListener with this
         * holder.
         */
        inner class StatusMessageHolder(d: StatusMessageBinding) : BaseViewHolder(d.root) {
            val views: StatusMessageBinding = d

            init {
                d.retryButton.setOnClickListener(RetryClickListener(this))

                // Below API 23 the error text gets the primaryDrawableTint theme attribute
                // applied.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    d.errorText.applyColorAttr(R.attr.primaryDrawableTint)
                }
            }
        }
    }

    /**
     * The header row, with the stop title, description, distance, compass and the chosen time bar.
     * It is built once per view, and its buttons dispatch through holder-based listeners.
     */
    inner class StopInfoHolder(c: StopInfoBinding) : BaseViewHolder(c.root) {
        val views: StopInfoBinding = c

        /** The fragment, whose menu handling takes the label button's time popup items. */
        val fragment: StopFragment get() = this@StopFragment

        init {
            val labelButton = c.labelButton
            labelButton.setOnClickListener(ClickDispatcher(1, this))
            c.middleButton.setOnClickListener(HolderClickListener(1, this))
            c.startButton.setOnClickListener(StartButtonClickListener(this))
            c.endButton.setOnClickListener(EndButtonClickListener(this))
            c.header.setOnClickListener(DialogClickListener(1, this))

            // Binds everything once at construction; later callers rebind only parts of it.
            bindStop(true, true)

            labelButton.setCompoundDrawableTints(labelButton.textColors)

            val tintView = c.timeBar
            // Reads primaryDrawableTint from the theme and uses it as the time bar's background
            // tint. The TypedArray is recycled right after the read.
            val typedArray = tintView.context.obtainStyledAttributes(intArrayOf(R.attr.primaryDrawableTint))
            val tint = typedArray.getColorStateList(0)
            typedArray.recycle()
            ViewCompat.setBackgroundTintList(tintView, tint)
        }

        /**
         * asTitle rewrites the title and description, and asSubtitle the distance. The compass is
         * updated on every call.
         */
        fun bindStop(asTitle: kotlin.Boolean, asSubtitle: kotlin.Boolean) {
            // With one stop the header is not expandable and shows that stop's label and
            // description.
            if (state!!.stops.size == 1) {
                val stop = state!!.stops[0]
                if (asTitle) {
                    views.header.isEnabled = false
                    views.expandIndicator.visibility = View.GONE
                    views.title.text = DateFormatUtils.buildStopLabel(stop)
                    views.description.text = stop.combinedDescription
                }
                // Distance and compass need a valid location. The compass angle is the bearing
                // plus the compass value: a bearing of 90 with a value of -30 gives 60. A NaN
                // compass value hides the compass.
                if (PlaceUtils.isValid(settings)) {
                    if (asSubtitle) {
                        views.distance.text = DateFormatUtils.formatDistance(PlaceUtils.distance(settings!!, stop))
                        views.distance.visibility = View.VISIBLE
                    }
                    if (!compassState!!.value.isNaN()) {
                        views.compass.setAngle(
                            (PlaceUtils.bearingTo(settings!!, stop) + compassState!!.value).toDouble())
                        views.compass.visibility = View.VISIBLE
                    } else {
                        views.compass.visibility = View.GONE
                    }
                } else {
                    if (asSubtitle) {
                        views.distance.visibility = View.GONE
                    }
                    views.compass.visibility = View.GONE
                }
            } else {
                // With several stops the header is expandable, titled with the selection name, and
                // described by a plural count ("3 stops" for three). Rebinding the title also
                // resets the expanded flag.
                if (asTitle) {
                    views.header.isEnabled = true
                    views.expandIndicator.visibility = View.VISIBLE
                    views.title.text = state!!.name
                    state!!.isDescriptionExpanded = false

                    fun buildTitle(): String {
                        return views.description.context.resources
                            .getQuantityString(
                                R.plurals.stop_selection_subtitle,
                                state!!.stops.size,
                                state!!.stops.size)
                    }

                    views.description.text = buildTitle()
                }
                if (asSubtitle) {
                    views.distance.visibility = View.GONE
                }
                views.compass.visibility = View.GONE
            }

            // Refreshes the distance and compass of the nearby stop rows already on screen
            if (adapter != null) {
                val list = binding!!.recycler
                for (i in 0 until list.childCount) {
                    val child = list.getChildAt(i)
                    val params = child.layoutParams as RecyclerView.LayoutParams
                    // Rows being removed have no adapter position and are skipped.
                    if (params.absoluteAdapterPosition == RecyclerView.NO_POSITION) {
                        continue
                    }

                    val holder = list.getChildViewHolder(child)
                    if (holder != null && (holder is StopDelegate.StopViewHolder)) {
                        holder.updateDirection()
                        if (asSubtitle) holder.updateDistance()
                    }
                }
            }
        }
    }

    // Loads the arrivals and reloads them every 15 seconds while the screen is resumed
    inner class RefreshController(handler: RequestHandler, c: StopFragment) : MainHandler.Callback {
        /**
         * Milliseconds when the last load started; resume() uses it to time the next reload.
         */
        var lastLoadTime: Long = 0
        var request: ArrivalsRequest? = null
        /**
         * True between resume() and pause(); only then does load() schedule the next periodic
         * reload.
         */
        var isActive: Boolean = false
        /**
         * Used only for forced loads; normal loads pass no options.
         */
        val refreshOptions: RequestOptions = RequestOptions(-1, true)
        val requestHandler: RequestHandler = handler
        val listener: StopFragment = c

        /**
         * Only one request is kept: the previous one is cancelled before the new one is built.
         */
        fun load(forceRefresh: Boolean) {
            cancel()

            val filters = state!!
            // The query starts from the chosen or current time in whole seconds, moved by
            // backwardTimeOffset. The third TimeQuery argument grows with the selection: 2 stops
            // give 2 * 5 + 15 = 25.
            val centerTime = (filters.time
                ?: System.currentTimeMillis()) / 1000L
            val timeQuery = TimeQuery(
                centerTime.toInt() + filters.backwardTimeOffset,
                75600,
                filters.stopIds.size * 5 + 15,
                40,
                3,
                true)
            // The preference defaults to true and is passed negated, so by default the request
            // does not exclude terminus arrivals.
            val showTerminusArrivals = App.getInstance().prefs.preferences
                .getBoolean("show_terminus_arrivals", true)

            val realtime = if (RegionApi.get(filters.regionId).realtimeEnabled)
                ArrivalsRequest.RealtimeMode.YES
            else
                ArrivalsRequest.RealtimeMode.NO

            val request = ArrivalsRequest(
                filters.stopIds,
                null,
                timeQuery,
                realtime,
                !showTerminusArrivals)

            this.request = request
            this.lastLoadTime = System.currentTimeMillis()
            // Re-arms the 15 second reload after every load while resumed, so a manual refresh
            // pushes the next automatic one back.
            if (this.isActive) {
                this@StopFragment.handler!!.removeMessages(MESSAGE_REFRESH_ARRIVALS)
                this@StopFragment.handler!!.sendEmptyMessageDelayed(MESSAGE_REFRESH_ARRIVALS, 15000)
            }

            if (!forceRefresh) {
                // A normal load marks the data as not loaded, so an error before the next result
                // replaces the status row instead of stacking on old departures.
                dataLoaded = false
            }

            (actionsHolder!!.views.progress as ProgressBar).visibility = View.VISIBLE

            val options = if (forceRefresh) this.refreshOptions else null
            // When enqueue returns false, a normal load shows the loading status row; a forced
            // load does not.
            val invalidated = !(requestHandler.enqueue(request, listener, options))
            if (invalidated && !forceRefresh) {
                adapter!!.showMessage(StatusItem(StatusItem.TYPE_LOADING, null))
            }
        }

        fun cancel() {
            // Does nothing when no request has been made yet.
            request?.let { requestHandler.cancel(it) }
        }

        fun resume() {
            this.isActive = true

            // Waits for the rest of the 15 seconds since the last load. A load at 100000 ms
            // resumed at 108000 ms reloads after 7000 ms. Resumed at 120000 ms, the delay is
            // -5000, so it loads now.
            val delay = (lastLoadTime + 15000 - System.currentTimeMillis()).toInt()
            if (delay <= 0) {
                load(false)
            } else {
                this@StopFragment.handler!!.removeMessages(MESSAGE_REFRESH_ARRIVALS)
                this@StopFragment.handler!!.sendEmptyMessageDelayed(
                    MESSAGE_REFRESH_ARRIVALS,
                    delay.toLong())
            }

            // In live mode the second tick restarts and the row times refresh right away, instead
            // of waiting a second.
            if (state!!.time == null) {
                clearTimeUpdate()
                this@StopFragment.handler!!.sendEmptyMessageDelayed(MESSAGE_DEPARTURE_TIME_CHANGED, 1000)
                refreshDepartureTime()
            }
        }

        fun pause() {
            this.isActive = false
            // Stops both timers; the pending request is left alone.
            this@StopFragment.handler!!.removeMessages(MESSAGE_REFRESH_ARRIVALS)
            this@StopFragment.handler!!.removeMessages(MESSAGE_DEPARTURE_TIME_CHANGED)
        }

        fun clearTimeUpdate() {
            this@StopFragment.handler!!.removeMessages(MESSAGE_DEPARTURE_TIME_CHANGED)
        }

        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MESSAGE_REFRESH_ARRIVALS -> {
                    load(false)
                }

                // The tick reposts itself every 1000 ms only while in live mode. Setting a fixed
                // time ends the chain at the next tick.
                MESSAGE_DEPARTURE_TIME_CHANGED -> {
                    if (state!!.time == null) {
                        clearTimeUpdate()
                        this@StopFragment.handler!!.sendEmptyMessageDelayed(
                            MESSAGE_DEPARTURE_TIME_CHANGED,
                            1000)
                        refreshDepartureTime()
                    }
                }
            }
        }
    }

    /**
     * Fixed rows and variable sections are chained into one list, and each section is shown or
     * hidden through its own setVisible.
     */
    inner class StopsAdapter :
        DelegationAdapter<ItemAdapter<Any>>(),
        SpaceItemDecoration.SpaceAdapter, SelectionDecoration.HeaderAdapter, DividerItemDecoration.DividerAdapter {

        val alertDiff: StopItemDiffCallback = StopItemDiffCallback()
        val departureDiff: TripDiffCallback = TripDiffCallback()
        val betweenStopDiff: PointDiffCallback = PointDiffCallback()
        val messages: MessageList = MessageList()
        val status: LegendHolder<StatusItem>
        val alerts: SectionItems<ServiceAlert>
        val placeholder: LegendHolder<Any>
        val departures: SectionItems<Departure>
        val permission: LegendHolder<Any>
        val nearbyHeader: LegendHolder<Separator>
        val nearbyFooter: LegendHolder<Any>
        val betweenHeader: LegendHolder<Separator>
        val betweenFooter: LegendHolder<Separator>
        val nearbyStops: SectionItems<Stop>
        val betweenStops: SectionItems<FareInfo>
        val staticMap: LegendHolder<StaticMapData>

        val departureAdapter: DepartureAdapter

        init {
            // Starts with a visible loading row, so the first frame shows progress before any
            // result arrives.
            this.status = LegendHolder(StatusItem(StatusItem.TYPE_LOADING, null), true)
            this.alerts = SectionItems()
            // An empty holder; showMessage and hideMessage both hide it.
            this.placeholder = LegendHolder()
            this.departures = SectionItems()
            // The permission item is visible at first only when there are nearby stops and
            // location permission has not been granted.
            this.permission = LegendHolder(
                "location-permission-item-cookie",
                state!!.nearbyStops.size > 0 && !locationPermission.hasLocationPermission())
            this.nearbyHeader = LegendHolder(
                Separator(R.string.stops_nearby_header), true)
            this.nearbyFooter = LegendHolder(RELATED_STOPS_FOOTER, true)
            this.betweenHeader = LegendHolder(
                Separator(R.string.stops_between_header), true)
            // Separator(0) closes the between section; being a Separator, it gets no divider and
            // gets the top spacing.
            this.betweenFooter = LegendHolder(Separator(0), true)
            this.nearbyStops = SectionItems()
            this.betweenStops = SectionItems()
            this.staticMap = LegendHolder()

            // Order of the sections on the screen
            val sections = ItemAdapter<Any>()
            // The list order follows the add order: info row, actions, messages, status, alerts,
            // departures, then the nearby, between and map sections.
            sections.add(ItemWrapper(stopInfoHolder!!))
            sections.add(ItemWrapper(actionsHolder!!))
            sections.add(messages)
            sections.add(status)
            sections.add(alerts)
            sections.add(placeholder)
            sections.add(departures)
            sections.add(nearbyHeader)
            sections.add(permission)
            sections.add(nearbyStops)
            sections.add(nearbyFooter)
            sections.add(betweenHeader)
            sections.add(betweenStops)
            sections.add(betweenFooter)
            sections.add(staticMap)
            collection = sections

            val now = state!!.time ?: System.currentTimeMillis()
            val departureTime = now / 1000L

            // Stop names are shown on departures only when the selection covers more than one
            // direction.
            val adapterDepartures = state!!.directions.size > 1
            val departuresDelegate = DepartureAdapter()
            departuresDelegate.host = this@StopFragment
            // The same reference time in seconds that refreshDepartureTime later updates.
            departuresDelegate.referenceTime = departureTime
            departuresDelegate.showStopName = adapterDepartures
            departureAdapter = departuresDelegate

            addDelegate(ViewHolderDelegate(stopInfoHolder!!))
            addDelegate(ViewHolderDelegate(actionsHolder!!))
            addDelegate(HeaderDelegate())
            addDelegate(StatusMessageDelegate())
            addDelegate(TextItemDelegate())
            addDelegate(OfflineBannerAdapter(this@StopFragment))
            addDelegate(SpannableDelegate(this@StopFragment))
            addDelegate(departureAdapter)
            addDelegate(TextDelegate())
            addDelegate(LocationPermissionAdapter(this@StopFragment))
            // The one location object is passed for both location parameters of StopDelegate.
            val location = settings!!
            addDelegate(StopDelegate(this@StopFragment, location, location, compassState!!))
            addDelegate(RelatedStopsFooterDelegate(this))
            addDelegate(LinkDelegate(this@StopFragment))
            addDelegate(MapDelegate(this@StopFragment))
        }

        /**
         * Replaces the status row's item and makes it visible, hiding the placeholder.
         */
        fun showMessage(item: StatusItem) {
            this.placeholder.setVisible(false)
            this.status.setVisible(true)
            this.status.setItem(item)
        }

        fun hideMessage() {
            this.placeholder.setVisible(false)
            this.status.setVisible(false)
        }

        /**
         * The stop info and action rows and all separators get no divider; every other item does.
         */
        override fun hasDividerAt(position: Int): kotlin.Boolean {
            val item = collection!!.get(position)
            return !(item is BaseViewHolder || item is Separator)
        }

        /**
         * Only the action row and separators count as headers for SelectionDecoration.
         */
        override fun isHeader(position: Int): kotlin.Boolean {
            val item = collection!!.get(position)

            return (item === actionsHolder
                    || item is Separator)
        }

        /**
         * Only separators get spacing: 12 dp on top, scaled to pixels. A scale of 2.625 gives
         * 31.5, which rounds to 32.
         */
        override fun applyOffsets(position: Int, outRect: Rect, view: View, scale: kotlin.Float) {
            val item = collection!!.get(position)

            val isSeparator = (item is Separator)
            if (!isSeparator) {
                return
            }

            val dp12 = 12F
            val spaceSize = Math.round(dp12 * scale)
            outRect.set(0, spaceSize, 0, 0)
        }
    }

    companion object {
        /**
         * Matched by identity in RelatedStopsFooterDelegate, so this exact constant must be the
         * footer item.
         */
        const val RELATED_STOPS_FOOTER: String = "RELATED_STOPS_FOOTER"

        /**
         * Message codes for MainHandler: 10 for the per-second departure time tick, 11 for the
         * periodic arrivals reload.
         */
        private const val MESSAGE_DEPARTURE_TIME_CHANGED = 10
        private const val MESSAGE_REFRESH_ARRIVALS = 11
    }
}
