/*
 * Lists transit stops for a region, either those near an origin point or all stops narrowed by a
 * search query, and lets the user select several of them to open timetables, searches, a map or
 * nearby stops. Lifecycle and search callbacks post MSG_FILTER or MSG_SEARCH to StopsHandler on a
 * background HandlerThread. That handler rebuilds the stops list and posts MSG_LOADING,
 * MSG_POST_UPDATE_VIEW or MSG_REDRAW_VIEW to viewUpdater, whose messages end up in handleMessage.
 * FilterState carries mode, filter, place and selected ids across recreation, while
 * lastSearchPoint, lastSearchQuery and nearbyStops cache the coarse set of nearby candidates.
 * onCreate must run before onCreateView, because the adapter built there reads the location values
 * and state that onCreate sets up.
 */
package app.stops

import adapter.delegate.DelegationAdapter
import adapter.items.ItemAdapter
import adapter.items.LegendHolder
import adapter.items.SectionItems
import analytics.Analytics
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.api.DateFormatUtils
import app.departure.LocationPermissionAdapter
import app.departure.StopDelegate
import app.factories.LocationProvider
import app.favorites3.CommonProperties
import app.favorites3.Favorite
import retry.RetryListener
import favorites3.FavoritesClickListener
import app.favorites3.NearbyFavorite
import app.feed.ids.StopId
import app.help.HelpPageBinder
import app.help.HelpSteps
import app.help.SpotlightLayout
import app.help.ToolbarUtils
import app.imagegallery.events.ImageLoadListener
import app.listeners.Refreshable
import app.listeners.StopListener
import base.MapController
import app.permission.LocationPermissionFlow
import app.permission.PermissionCallback
import app.places.PlaceHelpers
import geo.PlaceUtils
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import app.selection.SuppressibleSet
import app.transit.simple.GeoPoint
import app.transit.simple.Location2
import app.transit.simple.UnsetPlaceholder
import app.ui.banner.FragmentBanner
import handler.MainHandler
import compass.Listener
import databinding.ItemFeaturedStopBinding
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.fromBundle
import os.bundle.logParcelSize
import os.bundle.putParcelableList
import ralreno.DividerItemDecoration
import ralreno.HighlightItemDecoration
import transit.model.Place
import transit.model.Stop
import hu.torsalor.menetrend.helpers.transit.TextSearch
import java.util.Collections
import kotlin.math.sqrt

class StopsFragment : MapController(), StopListener, SuppressibleSet.UpdateListener, Refreshable, ImageLoadListener, RetryListener, MainHandler.Callback, Listener {
    val locationAccess = LocationPermissionFlow

    lateinit var args: MainRoutes.NearbyArgs
    /**
     * Handler on updaterThread's looper: it runs the filtering and nearby search away from the
     * view and writes stops and nearbyStops.
     */
    lateinit var workerHandler: StopsHandler
    var updaterThread: HandlerThread? = null
    /**
     * Receives the worker's results; its messages arrive in this fragment's handleMessage, which
     * touches the views.
     */
    lateinit var viewUpdater: MainHandler
    lateinit var binding: ItemFeaturedStopBinding
    lateinit var state: FilterState
    var fallbackPlace: GeoPoint? = null
    var locationSource: UnsetPlaceholder? = null
    /**
     * The list currently shown, replaced as a whole by each filter or search; null until the first
     * MSG_FILTER has run.
     */
    var stops: java.util.ArrayList<Stop>? = null
    /**
     * Candidate stops within the coarse radius of lastSearchPoint that match lastSearchQuery,
     * reused by refreshNearbyStops while neither has changed.
     */
    var nearbyStops: java.util.ArrayList<Stop>? = null
    var lastSearchPoint: Location2? = null
    var lastSearchQuery: String? = null
    var actionMode: ActionMode? = null
    lateinit var selection: SuppressibleSet<StopId>
    lateinit var adapter: StopsAdapter
    /**
     * Saved scroll state of the list, applied once by the next MSG_POST_UPDATE_VIEW and then
     * cleared.
     */
    var recyclerLayoutState: Parcelable? = null
    var shouldScrollToTop: Boolean = false
    /**
     * Set when a saved selection exists but stops has not loaded yet; MSG_POST_UPDATE_VIEW then
     * starts the selection, since reselectStops needs stops.
     */
    var pendingSelection: Boolean = false

    init {
        // The toolbar shows the search box and the nearest/all toggle of onCreateOptionsMenu.
        setHasOptionsMenu(true)
    }

    /**
     * While an ActionMode is open a tap toggles the stop's selection; otherwise it opens the
     * timetable route for that single stop.
     */
    override fun onStopClick(stop: Stop) {
        if (actionMode != null) {
            selection.toggle(stop.id)
        } else {
            Analytics.onListItemClick("stop")
            val articleArgs = MainRoutes.StopRouteArgs(args.regionId, listOf(stop.id))
            MainActivity.switchToView(activity, articleArgs, null, false)
        }
    }

    /**
     * A long press opens the selection mode first if needed and then toggles the stop, so the
     * first long press selects it.
     */
    override fun onStopLongClick(stop: Stop): Boolean {
        Analytics.onListItemLongClick("stop")
        if (actionMode == null) {
            startSelection(null)
        }
        selection.toggle(stop.id)
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fallbackPlace = LocationProvider.firstRepository.getState()
        locationSource = LocationProvider.secondRepository.store
        // args has to be read before FilterState below, which is built from it and the saved
        // state.
        args = fromBundle(arguments!!) as MainRoutes.NearbyArgs
        if (savedInstanceState != null) {
            recyclerLayoutState = savedInstanceState.getParcelable(INSTANCE_STATE_RECYCLER_LAYOUT)
            shouldScrollToTop = savedInstanceState.getBoolean(INSTANCE_STATE_SHOULD_SCROLL_TO_TOP, false)
        }
        state = FilterState(args, savedInstanceState)
        selection = SuppressibleSet(this, 2)
        // The thread is started before its looper is handed to StopsHandler; onDestroy quits this
        // looper.
        updaterThread = HandlerThread("Stops Updater").also { it.start() }
        workerHandler = StopsHandler(updaterThread!!.looper)
        viewUpdater = MainHandler(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_stops, menu)
        val searchItem = menu.findItem(R.id.search)
        val searchView = searchItem.actionView as SearchView
        searchView.maxWidth = Int.MAX_VALUE
        // The listener is detached while the saved filter is written back, so restoring the text
        // does not run onQueryTextChange and post a new filter.
        searchView.setOnQueryTextListener(null)
        searchView.setQuery(state.filter ?: "", false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(s: String): Boolean {
                if (!isAdded) return true

                // Repeated callbacks with unchanged text are ignored; an empty query is stored as
                // null below, so "" and null count as no filter.
                if (s == state.filter) return true

                state.filter = if (s.isEmpty()) null else s
                updateTitle()
                shouldScrollToTop = true

                // A pending nearby search is dropped, since the filter pass covers it; BEFORE_POST
                // skips the loading view so the list stays visible while typing.
                workerHandler.removeMessages(MSG_SEARCH)
                workerHandler.sendMessage(workerHandler.obtainMessage(MSG_FILTER, MSG_FILTER_BEFORE_POST, 0))
                return true
            }
        })

        // Only the item for switching to the other mode is shown: in nearby mode action_nearest,
        // in all mode action_map.
        val nearestMenuItem = menu.findItem(R.id.action_nearest)
        val mapMenuItem = menu.findItem(R.id.action_map)
        nearestMenuItem?.let { menuItem ->
            mapMenuItem?.let { menuItem2 ->
                if (state.mode == STOP_NEARBY) {
                    menuItem.isVisible = true
                    menuItem2.isVisible = false
                } else if (state.mode == STOP_ALL) {
                    menuItem.isVisible = false
                    menuItem2.isVisible = true
                }
            }
        }
    }

    /**
     * Both items rebuild NearbyArgs with the current filter and place but the opposite mode, so
     * each acts as a toggle between nearby and all.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_nearest -> {
                val routeArgs = args.regionId.let { MainRoutes.NearbyArgs(it, STOP_ALL, state.filter, state.place) }
                MainActivity.switchToView(activity, routeArgs, null, true)
                return true
            }
            R.id.action_map -> {
                val routeArgs = args.regionId.let { MainRoutes.NearbyArgs(it, STOP_NEARBY, state.filter, state.place) }
                MainActivity.switchToView(activity, routeArgs, null, true)
                return true
            }
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_stops, container, false)
        binding = ItemFeaturedStopBinding.bind(view)

        val mainActivity = activity as MainActivity
        mainActivity.lastAppliedInsets.apply {
            binding.root.setPadding(left, top, right, bottom)
        }

        binding.nativeAd.setOnRetryClickListener(this)
        binding.nativeAd.extraViews = arrayOf<View>(binding.container)
        binding.nativeAd.showLoading()

        binding.container.layoutManager = LinearLayoutManager(binding.container.context, RecyclerView.VERTICAL, false)
        binding.container.setHasFixedSize(true)
        // Only the nearby list gets change animations turned off and view clipping enabled; the
        // all-stops list runs with no item animator.
        if (state.mode == STOP_NEARBY) {
            val itemAnimator = DefaultItemAnimator()
            itemAnimator.setSupportsChangeAnimations(false)
            binding.container.itemAnimator = itemAnimator
            binding.container.setViewClippingEnabled(true)
        } else {
            binding.container.itemAnimator = null
        }

        binding.container.addItemDecoration(HighlightItemDecoration(binding.container.context))
        binding.container.addItemDecoration(DividerItemDecoration(binding.container.context))

        // The adapter is created after binding because its init sets the recycled-view pool of
        // binding.container.
        adapter = StopsAdapter()
        binding.container.adapter = adapter

        state.place?.let {
            binding.name.text = getString(R.string.stops_place, it.name)
            binding.topBar.visibility = View.VISIBLE
        } ?: run { binding.topBar.visibility = View.GONE }

        binding.button.setOnClickListener(FavoritesClickListener(2, this))

        // A selection restored from FilterState can only be applied once stops exist; otherwise it
        // waits for the first MSG_POST_UPDATE_VIEW.
        if (state.selectedStops.isNotEmpty()) {
            if (stops != null) {
                startSelection(state.selectedStops)
            } else {
                pendingSelection = true
            }
        }

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        updaterThread?.also {
            it.looper.quit()
            updaterThread = null
        }
    }

    override fun onDestroyView() {
        // The selection is saved before actionMode.finish(), because finishing calls
        // onDestroyActionMode, which clears the selection.
        state.selectedStops = selectedStopIds()
        recyclerLayoutState = binding.container.layoutManager!!.onSaveInstanceState()
        pendingSelection = false
        actionMode?.finish()
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()

        // Pending worker jobs and location listeners are dropped while paused; onResume posts a
        // fresh filter and registers the listeners again.
        workerHandler.removeMessages(MSG_SEARCH)
        workerHandler.removeMessages(MSG_FILTER)
        LocationProvider.firstRepository.removeListener(this)
        LocationProvider.secondRepository.removeListener(this)
    }

    override fun onResume() {
        super.onResume()

        updateTitle()
        // AFTER_POST makes the worker show the loading view before it recomputes the list.
        workerHandler.sendMessage(workerHandler.obtainMessage(MSG_FILTER, MSG_FILTER_AFTER_POST, 0))
        LocationProvider.firstRepository.addListener(this)
        LocationProvider.secondRepository.addListener(this)
    }

    /**
     * Compass update: only the direction of the stop rows now attached is redrawn; rows with no
     * adapter position, such as those being removed, are skipped.
     */
    override fun onEvent() {
        val rv = binding.container
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val lp = child.layoutParams as RecyclerView.LayoutParams
            val position = lp.absoluteAdapterPosition
            if (position != RecyclerView.NO_POSITION) {
                val vh = rv.getChildViewHolder(child)
                if (vh is StopDelegate.StopViewHolder) {
                    vh.updateDirection()
                }
            }
        }
    }

    override fun refresh() {
        // After the location permission flow, a nearby search is posted to the worker.
        locationAccess.showFor(this, PermissionCallback {
            workerHandler.sendEmptyMessage(MSG_SEARCH)
        })
    }

    override fun onRetryClick() {
        // The permission row is hidden whatever the flow's result, since wasRequested is not
        // checked.
        locationAccess.showFor(this, object : LocationPermissionFlow.ResultCallback {
            override fun onResult(wasRequested: Boolean) {
                adapter.permissionItem.setVisible(false)
            }
        })
    }

    /**
     * The invalidate makes HighlightItemDecoration redraw, as it reads selection through
     * isHighlighted; the title shows the count in plural form, for example 3 selected stops.
     */
    override fun onChanged() {
        binding.container.invalidate()
        actionMode?.title = resources.getQuantityString(R.plurals.selected_stops_n, selection.items.size, selection.items.size)
    }

    fun updateTitle() {
        if (!isAdded()) return

        val title = if (state.mode == STOP_NEARBY) getString(R.string.title_nearest_stops) else getString(R.string.stops)
        // The filter is shown between asterisks, so "abc" gives "*abc*"; a null or empty filter
        // gives no subtitle.
        val subtitle = state.filter?.takeIf { it.isNotEmpty() }?.let { "*$it*" }
        FragmentBanner(this).showMessage(title, subtitle)
    }

    override fun handleMessage(msg: Message) {
        // Results can still arrive after the fragment is detached; they are dropped, since the
        // binding and views may no longer be valid.
        if (!isAdded()) return

        when (msg.what) {
            MSG_LOADING -> binding.nativeAd.showLoading()
            MSG_POST_UPDATE_VIEW -> {
                // In selection mode the ids are captured before the list is replaced, and
                // reselectStops then keeps only ids still in the new list.
                if (actionMode != null) {
                    val stopIds = selectedStopIds()
                    adapter.stopItems.setItems(stops!!)
                    reselectStops(stopIds)
                } else {
                    adapter.stopItems.setItems(stops!!)
                }

                // A saved scroll position wins over scroll-to-top; in that case shouldScrollToTop
                // stays set until a later update without saved state.
                recyclerLayoutState?.let {
                    binding.container.layoutManager!!.onRestoreInstanceState(it)
                    recyclerLayoutState = null
                } ?: run {
                    if (shouldScrollToTop) {
                        binding.container.scrollToPosition(0)
                        shouldScrollToTop = false
                    }
                }

                if (pendingSelection && state.selectedStops.isNotEmpty()) {
                    startSelection(state.selectedStops)
                }

                // Empty result: in nearby mode with no valid origin, a missing permission shows
                // the error view and returns, and with permission "without coordinates" is shown;
                // every other empty case shows "no stops nearby".
                if (stops!!.isEmpty()) {
                    val messageId: Int
                    val origin = state.place ?: fallbackPlace
                    if (state.mode == STOP_NEARBY && !PlaceUtils.isValid(origin)) {
                        if (!locationAccess.hasLocationPermission()) {
                            binding.nativeAd.showError()
                            return
                        } else {
                            messageId = R.string.without_coordinates
                        }
                    } else {
                        messageId = R.string.no_stops_nearby
                    }
                    binding.nativeAd.showMessage(messageId)
                } else {
                    // A non-empty list shows the views registered as extra views (the list
                    // container) and hides the loading view.
                    val loadingView = binding.nativeAd
                    loadingView.extraViews?.let { views ->
                        for (extraView in views) {
                            extraView.visibility = View.VISIBLE
                        }
                    }
                    loadingView.visibility = View.GONE
                }
            }
            // The stop set is unchanged, so only the direction and distance of attached rows are
            // refreshed, without rebinding.
            MSG_REDRAW_VIEW -> {
                val rv = binding.container
                for (i in 0 until rv.childCount) {
                    val child = rv.getChildAt(i)
                    val lp = child.layoutParams as RecyclerView.LayoutParams
                    val position = lp.absoluteAdapterPosition
                    if (position != RecyclerView.NO_POSITION) {
                        val vh = rv.getChildViewHolder(child)
                        if (vh is StopDelegate.StopViewHolder) {
                            vh.updateDirection()
                            vh.updateDistance()
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        state.selectedStops = selectedStopIds()
        // The filter is written only when set, so a restore with no "filter" key means no filter.
        if (state.filter != null) {
            outState.putString(STATE_FILTER, state.filter)
        }
        outState.putParcelableList(STATE_SELECTED_STOPS, state.selectedStops)
        // The view may never have been created, for example when state is saved before
        // onCreateView, so the layout state is read only if binding is initialized.
        recyclerLayoutState = if (this::binding.isInitialized) {
            binding.container.layoutManager!!.onSaveInstanceState()
        } else {
            null
        }
        outState.putParcelable(INSTANCE_STATE_RECYCLER_LAYOUT, recyclerLayoutState)
        outState.putBoolean(INSTANCE_STATE_SHOULD_SCROLL_TO_TOP, shouldScrollToTop)
        outState.logParcelSize(this)
    }

    override fun onImageLoaded() {
        // In nearby mode with no fixed place, the origin comes from fallbackPlace, so the list is
        // recomputed; otherwise only the attached rows are refreshed.
        if (state.mode == STOP_NEARBY && state.place == null) {
            workerHandler.sendEmptyMessage(MSG_SEARCH)
        } else {
            val rv = binding.container
            for (i in 0 until rv.childCount) {
                val child = rv.getChildAt(i)
                val lp = child.layoutParams as RecyclerView.LayoutParams
                val position = lp.absoluteAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val vh = rv.getChildViewHolder(child)
                    if (vh is StopDelegate.StopViewHolder) {
                        vh.updateDirection()
                        vh.updateDistance()
                    }
                }
            }
        }
    }

    override fun showHelp() {
        val mainActivity = activity as MainActivity
        val helpState = mainActivity.helpManager
        if (helpState.shouldShow(MAIN_PAGE_KEY)) {
            // The spotlight points at whichever mode toggle is visible, matching
            // onCreateOptionsMenu; if the toolbar item is not found, help shows with no spotlight
            // and a null icon.
            val menuItemResId = if (state.mode == STOP_ALL) R.id.action_map else R.id.action_nearest
            val menuItem = ToolbarUtils.findMenuItem((activity as MainActivity).toolbar, menuItemResId)
            val drawable = menuItem?.itemData?.icon

            val items = ArrayList<SpotlightLayout>()
            if (menuItem != null) {
                val spotlightLayout = SpotlightLayout()
                spotlightLayout.anchorView = menuItem
                spotlightLayout.inset = true
                spotlightLayout.backgroundDrawable = null
                items.add(spotlightLayout)
            }

            val helpSteps = HelpSteps(R.layout.view_help_stops, items)
            helpState.show(helpSteps, MAIN_PAGE_KEY, object : HelpPageBinder() {
                override fun bind(root: View) {
                    root.findViewById<TextView>(R.id.help_text).setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                }
            })
        }
    }

    /**
     * The favourite records mode, filter and place, which is enough to rebuild this view's
     * NearbyArgs.
     */
    override fun createFavorite(): Favorite = NearbyFavorite(
            CommonProperties(),
            state.mode,
            state.filter,
            state.place
    )

    override fun supportsFavorites() = true

    /**
     * Adapter with two entries: the location-permission row, then the stop section; it also
     * answers the highlight, divider and fast-scroll queries.
     */
    inner class StopsAdapter : DelegationAdapter<ItemAdapter<Any>>(), HighlightItemDecoration.HighlightAdapter, DividerItemDecoration.DividerAdapter, FastScrollRecyclerView.SectionedAdapter {
        val permissionItem: LegendHolder<Any>
        val stopItems: SectionItems<Stop>

        init {
            // The permission row starts visible only while location permission is missing.
            permissionItem = LegendHolder("location-permission-item-cookie", !locationAccess.hasLocationPermission())
            stopItems = SectionItems()

            val adapter = ItemAdapter<Any>()
            adapter.add(permissionItem)
            adapter.add(stopItems)
            collection = adapter

            addDelegate(LocationPermissionAdapter(this@StopsFragment))
            // Needs a non-null fallbackPlace and locationSource; a fixed place takes precedence
            // over fallbackPlace as the origin. Up to 16 stop views are kept for recycling.
            addDelegate(StopDelegate(this@StopsFragment, (state.place ?: fallbackPlace)!!, fallbackPlace!!, locationSource!!).also {
                binding.container.recycledViewPool.setMaxRecycledViews(findViewType(it), 16)
            })
        }

        /**
         * Fast-scroll labels exist only in all mode, where the label is the first character of the
         * stop name; the name must be non-empty for substring(0, 1).
         */
        override fun getSectionName(position: Int): String {
            if (state.mode != STOP_ALL) return ""

            val obj = collection!![position]
            if (obj is Stop) {
                return obj.name.substring(0, 1)
            }
            return ""
        }

        override fun isHighlighted(position: Int): Boolean {
            val obj = collection!![position]
            if (obj is Stop) {
                return selection.items.contains(obj.id)
            }
            return false
        }

        /**
         * Every position gets a divider, the permission row included.
         */
        override fun hasDividerAt(position: Int): Boolean {
            return true
        }
    }

    inner class StopsHandler(l: Looper) : Handler(l) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                MSG_FILTER -> {
                    // MSG_FILTER with AFTER_POST shows the loading view first and also posts
                    // MSG_FILTER_DONE afterwards.
                    if (msg.arg1 == MSG_FILTER_AFTER_POST) {
                        viewUpdater.sendEmptyMessage(MSG_LOADING)
                    }
                    if (state.mode == STOP_NEARBY) {
                        val place = state.place ?: fallbackPlace
                        // Nearby mode goes through the cached search; its changed flag is ignored
                        // here because a full view update is posted anyway.
                        refreshNearbyStops(this@StopsFragment, place)
                    } else {
                        val db = DatabaseProvider.getDatabase(args.regionId)
                        stops = PlaceHelpers.filterStops(db.getStops(), state.filter) as java.util.ArrayList<Stop>?
                    }
                    viewUpdater.sendEmptyMessage(MSG_POST_UPDATE_VIEW)
                    if (msg.arg1 == MSG_FILTER_AFTER_POST) {
                        viewUpdater.sendEmptyMessage(MSG_FILTER_DONE)
                    }
                }
                // Always searches around the origin, whatever the mode; a full update is posted
                // only when the list changed, otherwise just a redraw.
                MSG_SEARCH -> {
                    val origin = state.place ?: fallbackPlace
                    if (refreshNearbyStops(this@StopsFragment, origin)) {
                        viewUpdater.sendMessage(viewUpdater.obtainMessage(MSG_POST_UPDATE_VIEW, MSG_POST_UPDATE_VIEW_RECALCULATE, 0))
                    } else {
                        viewUpdater.sendMessage(viewUpdater.obtainMessage(MSG_REDRAW_VIEW, 0, 0))
                    }
                }
            }
        }
    }

    inner class ActionCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            // Uses the activity's inflater while attached, falling back to the mode's inflater.
            val hostActivity = activity
            (if (hostActivity != null) hostActivity.menuInflater else mode.menuInflater).inflate(R.menu.selected_stops, menu)

            val routeItem = menu.findItem(R.id.action_mark_on_map)
            // Marking stops on the map is hidden and disabled on platforms without map support.
            if (routeItem != null && !CompatibilityUtils.isMapsSupportedByPlatform()) {
                routeItem.setEnabled(false)
                routeItem.setVisible(false)
            }
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val fragment = this@StopsFragment
            Analytics.onMenuItemClick(fragment.requireContext(), item)
            val stopIds = fragment.selectedStopIds()

            // Actions need between 1 and MAXIMUM_SELECTED_STOPS ids; 17 selected stops show the
            // limit toast and leave the mode open.
            if (stopIds.isEmpty()) {
                Toast.makeText(fragment.activity, R.string.no_stop_selected, Toast.LENGTH_SHORT).show()
                return false
            }

            if (stopIds.size > MAXIMUM_SELECTED_STOPS) {
                Toast.makeText(fragment.activity, fragment.getString(R.string.more_than_n_stops_selected, MAXIMUM_SELECTED_STOPS), Toast.LENGTH_SHORT).show()
                return false
            }

            when (item.itemId) {
                R.id.action_timetable -> {
                    val routeArgs = MainRoutes.StopRouteArgs(fragment.args.regionId, stopIds)
                    MainActivity.switchToView(fragment.activity, routeArgs, null, false)
                }
                R.id.action_departure -> {
                    val database = DatabaseProvider.getDatabase(fragment.args.regionId)
                    // The selected stops are merged into one place; null means no usable place,
                    // which gets a toast. Departure puts it in the first place slot of SearchArgs
                    // and arrival in the second.
                    val place = DateFormatUtils.mergeStopsToPlace(database, collectSelectedStops(fragment))
                    if (place != null) {
                        val routeArgs = MainRoutes.SearchArgs(fragment.args.regionId, place, null, null, null, null)
                        MainActivity.switchToView(fragment.activity, routeArgs, null, false)
                    } else {
                        Toast.makeText(fragment.activity, R.string.no_stops_to_nonempty_place, Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.action_arrival -> {
                    val database = DatabaseProvider.getDatabase(fragment.args.regionId)
                    val place = DateFormatUtils.mergeStopsToPlace(database, collectSelectedStops(fragment))
                    if (place != null) {
                        val routeArgs = MainRoutes.SearchArgs(fragment.args.regionId, null, place, null, null, null)
                        MainActivity.switchToView(fragment.activity, routeArgs, null, false)
                    } else {
                        Toast.makeText(fragment.activity, R.string.no_stops_to_nonempty_place, Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.action_stops_nearby -> {
                    val database = DatabaseProvider.getDatabase(fragment.args.regionId)
                    val place = DateFormatUtils.mergeStopsToPlace(database, collectSelectedStops(fragment))
                    if (place != null) {
                        val routeArgs = MainRoutes.NearbyArgs(fragment.args.regionId, STOP_NEARBY, fragment.state.filter, place)
                        MainActivity.switchToView(fragment.activity, routeArgs, null, false)
                    } else {
                        Toast.makeText(fragment.activity, R.string.no_stops_to_nonempty_place, Toast.LENGTH_SHORT).show()
                    }
                }
                R.id.action_mark_on_map -> {
                    if (!CompatibilityUtils.isMapsSupportedByPlatform()) return false
                    val routeArgs = MainRoutes.MapArgs(fragment.args.regionId, "stops", fragment.selectedStopIds())
                    MainActivity.switchToView(fragment.activity, routeArgs, null, false)
                }
                R.id.action_open_in_maps -> {
                    val database = DatabaseProvider.getDatabase(fragment.args.regionId)
                    val place = DateFormatUtils.mergeStopsToPlace(database, collectSelectedStops(fragment))
                    if (place != null) {
                        // Opens the merged point as a geo: URI at zoom 18; with no app to handle
                        // it, a toast is shown.
                        val uri = Uri.parse("geo:${place.latitude},${place.longitude}?z=18")
                        val intent = Intent(Intent.ACTION_VIEW, uri)

                        try {
                            fragment.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            Toast.makeText(fragment.activity, R.string.error_no_external_maps_app, Toast.LENGTH_SHORT).show()
                        }
                    } else {
                        Toast.makeText(fragment.activity, R.string.no_stops_to_nonempty_place, Toast.LENGTH_SHORT).show()
                    }
                }
                else -> return false
            }

            return true
        }

        /**
         * The mode is closed by the user or by onDestroyView; both clear the field and the whole
         * selection.
         */
        override fun onDestroyActionMode(mode: ActionMode) {
            actionMode = null
            reselectStops(null)
        }
    }

    companion object {
        @JvmStatic
        fun collectSelectedStops(fragment: StopsFragment): ArrayList<Stop> {
            val stops = ArrayList<Stop>()
            val selectedIds = fragment.selection.items
            for (selectedId in selectedIds) {
                for (stop in fragment.stops!!) {
                    if (selectedId == stop.id) {
                        stops.add(stop)
                    }
                }
            }
            return stops
        }

        @JvmStatic
        fun refreshNearbyStops(fragment: StopsFragment, nearby: Place?): Boolean {
            val myStop = Location2(nearby!!.latitude, nearby.longitude)

            val lastPoint = fragment.lastSearchPoint
            val lastQuery = fragment.lastSearchQuery
            if (lastPoint == null || PlaceUtils.distance(myStop, lastPoint) > 250 || lastQuery == null || lastQuery != fragment.state.filter) {
                fragment.lastSearchPoint = myStop
                fragment.lastSearchQuery = fragment.state.filter

                val database = DatabaseProvider.getDatabase(fragment.args.regionId)
                val allStops = database.getStops()

                val filteredStops: java.util.ArrayList<Stop>
                val queryString = fragment.state.filter
                // Candidates exclude stops hidden from search; a non-empty query must match the
                // name, the street if present, or the entity id.
                if (queryString != null && queryString.length > 0) {
                    filteredStops = ArrayList()
                    for (stop in allStops) {
                        if (stop.isHiddenFromSearch) continue

                        if (TextSearch.contains(stop.name, queryString) ||
                                stop.street != null && TextSearch.contains(stop.street!!, queryString) ||
                                TextSearch.contains(stop.id.entityId, queryString)) {
                            filteredStops.add(stop)
                        }
                    }
                } else {
                    filteredStops = ArrayList()
                    for (stop in allStops) {
                        if (!stop.isHiddenFromSearch) {
                            filteredStops.add(stop)
                        }
                    }
                }

                val iter = filteredStops.iterator()
                while (iter.hasNext()) {
                    val stop = iter.next()
                    // Approximate distance in metres from the raw coordinate difference
                    val latitudeDelta = myStop.y - stop.latitude
                    val longitudeDelta = myStop.x - stop.longitude
                    // y is paired with latitude and x with longitude. Deltas of 0.006 and 0.008
                    // give 102575 × 0.01 = 1025.75, which is kept; 0.01 and 0.01 give about
                    // 1450.6, which is over 1350 and removed.
                    val distance = 102575 * sqrt(longitudeDelta * longitudeDelta + latitudeDelta * latitudeDelta)
                    if (distance > 1350) {
                        iter.remove()
                    }
                }

                fragment.nearbyStops = filteredStops
            }

            // The cached candidates are copied before sorting and trimming, so nearbyStops keeps
            // the wider set for the next call.
            val nearestStops = ArrayList<Stop>(fragment.nearbyStops!!)
            Collections.sort(nearestStops, StopNameComparator(myStop))

            val iter = nearestStops.iterator()
            while (iter.hasNext()) {
                val stop = iter.next()
                val distance = PlaceUtils.distance(myStop, stop)
                // The final list keeps stops within 1000 by PlaceUtils.distance, a tighter cut
                // than the coarse 1350 filter.
                if (distance > 1000) {
                    iter.remove()
                }
            }

            // List equality compares the elements in order, so a new ordering alone also counts as
            // a change.
            val isChanged = nearestStops != fragment.stops
            fragment.stops = nearestStops

            return isChanged
        }

        private val MAIN_PAGE_KEY = "stops"
        private val MAXIMUM_SELECTED_STOPS = 16
        private val STATE_FILTER = "filter"
        private val STATE_SELECTED_STOPS = "selected_stops"
        private val INSTANCE_STATE_RECYCLER_LAYOUT = "recyclerLayoutState"
        private val INSTANCE_STATE_SHOULD_SCROLL_TO_TOP = "shouldScrollToTop"

        private val STOP_NEARBY = "nearby"
        private val STOP_ALL = "all"

        // Messages handled by the worker thread
        private val MSG_FILTER = 1
        /**
         * arg1 values for MSG_FILTER; they live in arg1, not in what, so sharing numbers with the
         * what codes does no harm.
         */
        private val MSG_FILTER_BEFORE_POST = 0
        private val MSG_FILTER_AFTER_POST = 1
        private val MSG_SEARCH = 2

        // Messages posted to the view updater
        private val MSG_LOADING = 3
        private val MSG_POST_UPDATE_VIEW = 4
        /**
         * arg1 value sent with MSG_POST_UPDATE_VIEW by a search whose result changed.
         */
        private val MSG_POST_UPDATE_VIEW_RECALCULATE = 1
        private val MSG_REDRAW_VIEW = 5
        private val MSG_FILTER_DONE = 6
    }

    fun selectedStopIds(): java.util.ArrayList<StopId> {
        // Copies the ids, so later changes to the selection do not alter a list already stored in
        // state.
        return java.util.ArrayList(selection.items)
    }

    /**
     * Rebuilds the selection from the given ids, keeping only those still present in stops and in
     * stops order; null or empty clears it. stops must be non-null when ids are given.
     */
    fun reselectStops(selectedStopIds: List<StopId>?) {
        selection.suppressUpdates()
        selection.clear()

        selectedStopIds?.takeIf { it.isNotEmpty() }?.let { selectedIds ->
            for (stop in stops!!) {
                if (selectedIds.contains(stop.id)) {
                    selection.add(stop.id)
                }
            }
        }

        selection.resumeUpdates()
    }

    /**
     * Starts only under an AppCompatActivity; otherwise nothing happens and pendingSelection stays
     * as it was.
     */
    fun startSelection(selectedStops: List<StopId>?) {
        val host = activity
        if (host is AppCompatActivity) {
            pendingSelection = false
            val callback = ActionCallback()
            actionMode = host.startSupportActionMode(callback)
            reselectStops(selectedStops)
        }
    }
}
