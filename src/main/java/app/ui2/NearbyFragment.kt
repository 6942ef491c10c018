/*
 * Lists the stops near the current location with their upcoming departures, grouped by route and
 * headsign. A background HandlerThread runs UpdateHandler, which searches the region database and
 * posts the stop list to the fragment's handler as message 1. Applying that list schedules the
 * next search one second later, so the search keeps looping while the fragment is resumed.
 * Per-stop data lives in cached StopState objects from getStopState, which enqueues
 * ArrivalsRequests. Their callbacks fill the shared state and post messages 3 and 6 to redraw that
 * row. A five-second tick (message 4) updates attached rows, and markStale backdates the cached
 * states so they are fetched again.
 */
package app.ui2

import adapter.delegate.DelegationAdapter
import analytics.Analytics
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import requests.ArrivalsRequest
import requests.TransitRequest
import config.ConfigManager
import ui.binding.RecyclerRefreshBinding
import app.departure.DummyItemDelegate
import app.departure.OfflineBannerAdapter
import app.departure.RouteAdapter
import app.diff.ItemDiffCallback
import base.MapController
import geo.PlaceUtils
import app.transit.simple.GeoPoint
import app.transit.simple.ObservableLocation
import app.transit.simple.UnsetPlaceholder
import handler.MainHandler
import heading.HeadingListener
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.fromBundle
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import location.LocationListener
import offline.OfflineBannerListener
import app.permission.LocationPermissionFlow
import donation.OfflinePurchasePrompt
import app.recycler.RecyclerChildren
import app.api.RegionApi
import app.routing.RequestCallback
import app.routing.RequestHandler
import app.routing.TimeQuery
import results.Result
import results.SegmentsResult
import retry.RetryListener
import app.ui2.RouteStopsState as StopState
import app.departure.model.RouteDeparture
import app.ui.banner.FragmentBanner
import adapter.items.ItemAdapter
import adapter.items.ItemWrapper
import adapter.items.LegendHolder
import adapter.items.SectionItems
import app.factories.LocationProvider
import os.bundle.logParcelSize
import ticker.TickUpdater
import app.transit.data.Item as Stop
import locating.LocationPermissionCallback
import app.listeners.ScreenListener

/**
 * Registers itself as the listener for location, heading, pull-to-refresh, handler messages,
 * request results, retry and the offline prompt, so all these callbacks land on this one object.
 */
open class NearbyFragment : MapController(), LocationListener, HeadingListener,
        SwipeRefreshLayout.OnRefreshListener, MainHandler.Callback, RequestCallback<TransitRequest, Result>, OfflineBannerListener,
        RetryListener, OfflinePurchasePrompt.TrialListener, ScreenListener {

    lateinit var binding: RecyclerRefreshBinding

    lateinit var stationAdapter: StopAdapter
    lateinit var location: GeoPoint
    lateinit var repository: UnsetPlaceholder
    /**
     * Stops in their current list order; refreshStopItem finds a state's row by its index in this
     * list.
     */
    var stops: List<Stop> = ArrayList()
    /**
     * Per-stop departure cache, kept across stop-list updates; markStale and onPause walk every
     * entry.
     */
    val stopStates: HashMap<Stop, StopState> = HashMap()
    lateinit var updaterThread: HandlerThread
    lateinit var handler: MainHandler
    lateinit var updateHandler: UpdateHandler
    lateinit var requestManager: RequestHandler
    /**
     * In-flight departure requests mapped to the state they fill; every request callback expects
     * its request to be present here.
     */
    val requests: HashMap<TransitRequest, StopState> = HashMap()
    /**
     * True only while onDestroyView cancels requests, so that onComplete leaves the map alone
     * during that loop.
     */
    var cancelingAll: Boolean = false
    val connectivity = LocationPermissionFlow
    lateinit var mainState: MainRoutes.StopArgs
    lateinit var refresher: OfflinePurchasePrompt
    val currentPoint = ObservableLocation()

    init {
        // Without this, onCreateOptionsMenu would not be called.
        setHasOptionsMenu(true)
    }

    override fun onRetryClick() {
        connectivity.showFor(this, LocationPermissionCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The fragment arguments must hold StopArgs, otherwise this cast throws.
        mainState = fromBundle(requireArguments()) as MainRoutes.StopArgs
        refresher = OfflinePurchasePrompt(mainState.regionId, this)
        location = LocationProvider.firstRepository.getState()
        repository = LocationProvider.secondRepository.store

        // Messages sent through this handler are dispatched to handleMessage below.
        handler = MainHandler(this)
        // Database searches run on this thread's looper through UpdateHandler, so they stay off
        // the UI thread; onDestroy quits it.
        updaterThread = HandlerThread("StationsUpdater")
        updaterThread.start()
        updateHandler = UpdateHandler(this, updaterThread.looper)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.nearby, menu)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = RecyclerRefreshBinding.inflate(inflater, container, false)
        val insets = (activity as MainActivity).windowInsets
        // Requires MainActivity as the host and pads the root by its window insets.
        binding.root.setPadding(insets.left, insets.top, insets.right, insets.bottom)

        binding.loadingView.setOnRetryClickListener(this)
        binding.loadingView.extraViews = arrayOf<View>(binding.refreshLayout)
        binding.loadingView.showLoading()

        binding.refreshLayout.setColorSchemeResources(R.color.blue1, R.color.green1, R.color.yellow1, R.color.red1)
        binding.refreshLayout.setOnRefreshListener(this)

        binding.recyclerView.layoutManager = LinearLayoutManager(inflater.context)
        binding.recyclerView.setHasFixedSize(true)
        binding.recyclerView.itemAnimator = DefaultItemAnimator()
        stationAdapter = StopAdapter()
        binding.recyclerView.adapter = stationAdapter

        // Resets the last searched point so the next UpdateHandler pass sees a real fix as moved
        // and searches again.
        currentPoint.updateLocation(0.0, 0.0)
        stationAdapter.addBanners()
        stationAdapter.refreshLegend()

        // Assigned here, before onResume starts the message loops, because getStopState and
        // onDestroyView use it.
        requestManager = RegionApi.get(mainState.regionId).chain

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops a pending stop-list delivery, which would otherwise update views of the destroyed
        // hierarchy.
        handler.removeMessages(1)

        // Cancelled requests report back through onFinished, which must not modify the map while it is iterated
        cancelingAll = true
        for (request in requests.keys) {
            requestManager.cancel(request)
        }
        cancelingAll = false
        // All requests are removed in one step here, because onComplete skipped removing them
        // while cancelingAll was set.
        requests.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Quitting discards UpdateHandler's pending messages and ends the search loop.
        updaterThread.quit()
    }

    /**
     * Returning false lets the menu selection fall through to other handlers.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = false

    override fun onPause() {
        super.onPause()
        LocationProvider.firstRepository.removeListener(this)
        LocationProvider.secondRepository.removeListener(this)

        binding.refreshLayout.setRefreshing(false)
        // Clears the loading flag of every cached stop while paused.
        for (state in stopStates.values) {
            state.loading = false
        }
        // Stops the search loop (2), the tick (4) and a pending end of the refresh indicator (5);
        // onResume restarts 2 and 4.
        updateHandler.removeMessages(2)
        handler.removeMessages(4)
        handler.removeMessages(5)
    }

    override fun onResume() {
        super.onResume()
        // Sets the title again on every resume.
        FragmentBanner(this).showTitle(getString(R.string.nearby_title))

        LocationProvider.firstRepository.addListener(this)
        LocationProvider.secondRepository.addListener(this)

        // Removing a message before sending it keeps at most one copy of each loop pending.
        updateHandler.removeMessages(2)
        updateHandler.sendEmptyMessage(2)
        handler.removeMessages(4)
        handler.sendEmptyMessage(4)
    }

    override fun onLocationChanged() {
        // Only redraws distance and compass on visible rows; the stop list itself changes through
        // the one-second search loop.
        updateVisibleHolders()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only logs the size of the saved bundle.
        outState.logParcelSize(this)
    }

    override fun onDownloadClick() {
        refresher.showTrialDialog(requireActivity())
    }

    override fun onRefresh() {
        // A manual refresh clears the loading section and forces every loaded stop to fetch its
        // departures again.
        Analytics.onRefresh()
        stationAdapter.refreshLegend()
        markStale()
    }

    override fun onTrialStateChanged() {
        // Without a view there is no binding or adapter to update.
        if (view == null) {
            return
        }
        stationAdapter.refreshLegend()
        markStale()
        // Rebinds every stop row so they reflect the new trial state.
        stationAdapter.stopsSection.notifyItemsChanged()
    }

    override fun handleMessage(msg: Message) {
        // 1: nearby stops found, 3 and 6: a stop's departures changed, 4: periodic tick, 5: end of the refresh indicator
        when (msg.what) {
            1 -> {
                val stops = msg.obj as List<Stop>
                // An empty list has three causes: no valid location and no permission, no valid
                // location with permission granted (location is turned off), or a valid location
                // with no stops nearby.
                if (stops.size == 0) {
                    if (!PlaceUtils.isValid(location)) {
                        if (!connectivity.hasLocationPermission()) {
                            binding.loadingView.showPermissionRequired()
                        } else {
                            binding.loadingView.showMessage(R.string.turn_on_location)
                        }
                    } else {
                        binding.loadingView.showMessage(R.string.nearby_error_no_locations)
                    }
                } else {
                    binding.loadingView.hideLoading()
                }

                this.stops = stops
                // Passes a copy, so the section does not share the list held in stops; the diff
                // callback works out the row changes.
                stationAdapter.stopsSection.setItems(ArrayList(stops), stationAdapter.stopsState)
                updateHandler.removeMessages(2)
                // Each delivery schedules the next search one second later, including empty
                // results, and this keeps the loop going.
                updateHandler.sendEmptyMessageDelayed(2, 1000)
            }
            3 -> refreshStopItem(msg.obj as StopState)
            4 -> {
                // Applies TickUpdater to every attached row, then schedules itself again five
                // seconds later.
                RecyclerChildren.forEachAttachedHolder(binding.recyclerView, TickUpdater())
                handler.sendEmptyMessageDelayed(4, 5000)
            }
            5 -> binding.refreshLayout.setRefreshing(false)
            // Sent by onComplete once a request has finished and its loading flag is cleared.
            6 -> refreshStopItem(msg.obj as StopState)
        }
    }

    override fun onHeadingChanged() {
        updateVisibleHolders()
    }

    override fun onError(request: TransitRequest, progress: Int) {
        val state = requests[request as ArrivalsRequest]!!
        // Stamps the failure time, so getStopState does not retry this stop for 15 seconds;
        // loading stays true until onComplete.
        state.updateTime = System.currentTimeMillis()
        state.loading = true
        state.failed = true
        handler.obtainMessage(3, state).sendToTarget()
    }

    override fun onInfoClick() {
        OfflinePurchasePrompt.openDonation(requireActivity())
    }

    /**
     * The trial dialog's activate button (OfflinePurchasePrompt hands it here); it opens the
     * donation screen, as the stop screen does.
     */
    override fun onConfirm() {
        OfflinePurchasePrompt.openDonation(requireActivity())
    }

    override fun onResult(request: TransitRequest, result: Result) {
        val state = requests[request as ArrivalsRequest]!!

        // Groups the departures by route and headsign
        val departures: MutableList<RouteDeparture> = ArrayList()
        // The result must be a SegmentsResult with non-null segments.
        for (d in (result as SegmentsResult).segments!!) {
            var routeGroup: RouteDeparture? = null
            for (g in departures) {
                if (d.line == g.routeLine && d.headsign == g.headsign) {
                    routeGroup = g
                    break
                }
            }
            if (routeGroup == null) {
                routeGroup = RouteDeparture(d.stop, d.line, d.headsign)
                departures.add(routeGroup)
            }
            routeGroup.departures.add(d)
        }

        // Replaces the old departures and restarts the 15-second cache window; onComplete clears
        // loading afterwards.
        state.routeDepartures = departures
        state.updateTime = System.currentTimeMillis()
        state.loading = true
        state.failed = false

        handler.obtainMessage(3, state).sendToTarget()
    }

    override fun onComplete(request: TransitRequest) {
        val arrivalsRequest = request as ArrivalsRequest
        val state = requests[arrivalsRequest]!!
        state.loading = false

        handler.obtainMessage(6, state).sendToTarget()

        // Removing the request while onDestroyView iterates the map would throw
        // ConcurrentModificationException, so that loop clears the map itself.
        if (!cancelingAll) {
            requests.remove(arrivalsRequest)
        }
    }

    override fun reload() {
        markStale()
    }

    // Returns the cached state of a stop and requests its departures again when they are older than 15 seconds
    fun getStopState(stop: Stop): StopState {
        var state = stopStates[stop]
        // A new stop starts empty with updateTime 0, so the age check below fetches it at once.
        if (state == null) {
            state = StopState()
            state.stop = stop
            state.loading = false
            state.failed = false
            state.updateTime = 0L
            state.routeDepartures = ArrayList()
            stopStates[stop] = state
        }
        // Example: data stamped at t is returned as cached at t+10 s, but a call at t+16 s sets
        // loading and enqueues a new request.
        if (state.updateTime < System.currentTimeMillis() - 15000L) {
            state.loading = true
            val stateStop = state.stop
            // The start time is the current time, converted from milliseconds to seconds.
            val options = TimeQuery((System.currentTimeMillis() / 1000L).toInt(), 3600, 30, 120, 1, true)
            // Asks for realtime data only when the region supports it.
            val realtime = if (RegionApi.get(mainState.regionId).realtimeEnabled)
                ArrivalsRequest.RealtimeMode.YES else ArrivalsRequest.RealtimeMode.NO
            val request = ArrivalsRequest(stateStop.stopIds, null, options, realtime, true)
            // The request is registered before it is enqueued, so any callback, even one fired
            // during enqueue, finds its state.
            requests[request] = state
            requestManager.enqueue(request, this, null)
        }
        return state
    }

    fun markStale() {
        handler.removeMessages(5)
        // Ends the pull-to-refresh indicator one second later.
        handler.sendEmptyMessageDelayed(5, 1000)

        // Makes every loaded stop request its departures again
        for (state in stopStates.values) {
            // States still at 0 were never loaded and already count as stale, so they keep 0.
            // Backdating the others by 60 seconds puts them past the 15-second limit, so the next
            // getStopState fetches them again.
            if (state.updateTime != 0L) {
                state.updateTime = System.currentTimeMillis() - 60 * 1000
            }
        }
        handler.removeMessages(4)
        // Runs a tick at once instead of waiting up to five seconds.
        handler.sendEmptyMessage(4)
    }

    fun refreshStopItem(state: StopState) {
        // Positions are indexes within the stops section. The partial payload lets the row redraw
        // only its loading part. Nothing happens when the stop is no longer listed.
        for (position in stops.indices) {
            if (stops[position] == state.stop) {
                stationAdapter.stopsSection.notifyItemRangeChanged(position, 1, "PAYLOAD_UPDATE_LOADING")
            }
        }
    }

    private fun updateVisibleHolders() {
        // Updates that arrive while an item animation runs are skipped until the next location or
        // heading event.
        if (!binding.recyclerView.itemAnimator!!.isRunning) {
            val recyclerView = binding.recyclerView
            val childCount = recyclerView.childCount
            for (i in 0 until childCount) {
                val child = recyclerView.getChildAt(i)
                val layoutParams = child.layoutParams as RecyclerView.LayoutParams
                // Skips views whose adapter position is unknown (-1), such as rows being removed.
                if (layoutParams.viewAdapterPosition != -1) {
                    val holder = recyclerView.getChildViewHolder(child)
                    // Only route rows show distance and compass.
                    if (holder != null && holder is RouteAdapter.RouteViewHolder) {
                        holder.updateDistanceAndCompass()
                    }
                }
            }
        }
    }

    // Looks up the stops around the current location, widening the radius when only a few are found
    class UpdateHandler(d: NearbyFragment, looper: Looper) : Handler(looper) {
        /**
         * Held weakly so queued messages do not keep the fragment alive; a message that arrives
         * after it is collected is ignored.
         */
        val fragmentRef: WeakReference<NearbyFragment> = WeakReference(d)

        override fun handleMessage(msg: Message) {
            val d = fragmentRef.get() ?: return
            if (msg.what == 2) {
                // An invalid location posts an empty list, so the main side shows the permission
                // or location message and the loop continues from there.
                if (!PlaceUtils.isValid(d.location)) {
                    val list = Collections.emptyList<Stop>()
                    d.handler.obtainMessage(1, list).sendToTarget()

                    return
                }

                // If the location moved less than 15 from the last searched point, the database
                // query is skipped and only the retry one second later is scheduled; no list is
                // posted.
                if (PlaceUtils.distance(d.location, d.currentPoint) < 15.0) {
                    d.updateHandler.removeMessages(2)
                    d.updateHandler.sendEmptyMessageDelayed(2, 1000)
                    return
                }

                // Records where this search happens, for the distance check on later passes.
                d.currentPoint.updateLocation(d.location.latitude, d.location.longitude)

                var stops = DatabaseProvider.getDatabase(d.mainState.regionId).getStopsNear(
                        LocationProvider.firstRepository.getState(), (1000 * 1).toDouble())
                // Widens the search radius in steps. Example: 2 stops within 1000 lead to a search
                // at 1750; if that finds 4, those are kept, but if it finds 2, a third search runs
                // at 3000.
                if (stops.size < 5) {
                    stops = DatabaseProvider.getDatabase(d.mainState.regionId).getStopsNear(
                            LocationProvider.firstRepository.getState(),
                            (1000 * 1.75).toDouble())
                }
                if (stops.size < 3) {
                    stops = DatabaseProvider.getDatabase(d.mainState.regionId).getStopsNear(
                            LocationProvider.firstRepository.getState(), (1000 * 3).toDouble())
                }
                d.handler.obtainMessage(1, stops).sendToTarget()
            }
        }
    }

    inner class StopAdapter : DelegationAdapter<ItemAdapter<Any>>() {
        /**
         * Diff callback used when the stops section gets a new list.
         */
        val stopsState = ItemDiffCallback()

        val bannerSection = LegendHolder<Any>()
        val loadingSection = LegendHolder<Any>()
        val stopsSection = SectionItems<Stop>()


        /**
         * Section order is fixed: a dummy item, the banner, the loading section, then the stops.
         * Each delegate claims items through isForItem, as BannerDelegate does.
         */
        init {
            collection = ItemAdapter<Any>().apply {
                add(ItemWrapper<Any>("dummy-item-cookie"))

                add(bannerSection)

                add(loadingSection)

                add(stopsSection)
            }

            addDelegate(DummyItemDelegate())
            addDelegate(BannerDelegate(this@NearbyFragment))
            addDelegate(OfflineBannerAdapter(this@NearbyFragment))
            // location and repository are set in onCreate, before onCreateView builds this
            // adapter.
            addDelegate(RouteAdapter(this@NearbyFragment, this@NearbyFragment, location, repository))
        }

        fun refreshLegend() {
            // Only empties the loading section.
            loadingSection.clear()
        }

        fun addBanners() {
            // Closing the banner only clears the section, so the banner shows again the next time
            // the view is created unless this preference is set.
            if (!App.getInstance().prefs.getBoolean("nearby_development_notice_1_hidden", false)) {
                bannerSection.setItem("under-development-banner")
            } else {
                bannerSection.clear()
            }
        }
    }
}
