/*
 * A place picker: each edit of the text field starts three independent searches whose results fill
 * separate sections of one list, and choosing a row returns that place to the caller. The trimmed
 * query is wrapped and submitted to three worker groups. One builds the fixed entries (current
 * location, map choice, history) for an empty query. One filters the region's stations and stops
 * from the local database and parses coordinate pairs. One asks the geocoding service after a
 * short, cancellable wait. Workers post results as messages with codes 1, 2 and 3 to a main-thread
 * handler, which writes them into the matching adapter section. onCreate must create the handler,
 * the worker groups and the adapter before the first search runs.
 */
package hu.torsalor.menetrend.ui.places

import adapter.delegate.BaseViewHolder
import adapter.delegate.DelegationAdapter
import adapter.delegate.ItemBinder

import analytics.Analytics

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Message
import android.text.Editable
import android.text.Html
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.core.content.IntentCompat
import androidx.recyclerview.widget.LinearLayoutManager

import androidx.appcompat.app.AppCompatActivity

import ralreno.DividerItemDecoration

import app.departure.LocationPermissionAdapter
import app.departure.PlaceAdapter
import app.departure.DummyItemDelegate

import app.places.PlaceHelpers

import app.api.DateFormatUtils

import app.transit.simple.GeoPoint
import app.transit.simple.InvalidPlace
import app.transit.simple.PlaceLocation

import app.data.PlaceSearchHistory

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.colibri.heimdall.model.Attribution
import hu.torsalor.menetrend.colibri.heimdall.model.Notice
import hu.torsalor.menetrend.databinding.PlaceSearchBinding
import hu.torsalor.menetrend.databinding.RAttributionBinding
import hu.torsalor.menetrend.databinding.RStatusBinding
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider

import adapter.items.ItemAdapter
import adapter.items.SectionItems
import adapter.items.LegendHolder
import adapter.items.ItemWrapper

import java.util.UUID
import java.util.regex.Pattern

import kotlin.math.min

import kotlinx.coroutines.runBlocking

import app.text.highlight.LinkMovementHelper

import app.listeners.PlaceListener
import app.listeners.Refreshable

import app.permission.LocationPermissionFlow

import geocode.GeocodeService

import app.transit.data.StopGroup

import transit.model.Place
import transit.model.Stop

import handler.MainHandler
import workers.WorkerGroup

/**
 * Acts as the text watcher that drives searching, the handler callback that receives worker
 * results, the listener for row taps and the refresh target that reopens the location permission
 * flow.
 */
class PlaceSearchActivity : AppCompatActivity(), TextWatcher, MainHandler.Callback, PlaceListener, Refreshable {

    /**
     * Set in onCreate; callbacks reach it through safe calls.
     */
    private var binding: PlaceSearchBinding? = null
    /**
     * Random for each new screen but restored from saved state, so geocoding calls made after
     * recreation keep the same session id.
     */
    private var sessionId = UUID.randomUUID().toString()

    /**
     * Taken from the required "region_id" extra; onCreate fails at once if it is missing.
     */
    private lateinit var regionId: String

    /**
     * Last trimmed text of the field, also pushed into the place adapter for its own use.
     */
    private var query: String = ""

    /**
     * Snapshot of the query handed to every worker group, so workers never read the mutable query
     * field from their own threads.
     */
    class QueryItem(var query: String)

    /**
     * Each worker group builds its result under its own lock, so two tasks of one group never
     * overlap while the three groups do not block each other.
     */
    private val fixedLock = Any()
    private val localLock = Any()
    private val networkLock = Any()

    private val permissionHelper = LocationPermissionFlow

    private lateinit var foregroundHandler: MainHandler
    private lateinit var adapter: SearchAdapter
    private lateinit var fixedWorkerGroup: WorkerGroup
    private lateinit var localWorkerGroup: WorkerGroup
    private lateinit var networkWorkerGroup: NetworkWorkerGroup

    /**
     * startSearch sets the flag to true and process resets it to false when it picks up a task, so
     * a raised flag tells an already running wait loop that a newer query arrived.
     */
    private abstract class NetworkWorkerGroup : WorkerGroup() {
        // Set when a newer query makes the pending request obsolete
        var cancelled = false
    }

    /**
     * Message payload from a worker; places is mutable so the network worker can replace the list
     * it starts with.
     */
    class SearchResult(var places: List<Place>) {
        var attribution: Attribution? = null
        var notice: Notice? = null
    }

    /**
     * Mutable holder kept in a one-item section; the handler swaps its attribution and then
     * notifies the section.
     */
    class AttributionItem {
        var attribution: Attribution? = null
    }

    /**
     * Section order is fixed in init: leading cookie row, permission prompt, fixed, local, status,
     * network, attribution, so the status row sits between local results and network results.
     */
    private inner class SearchAdapter : DelegationAdapter<ItemAdapter<*>>(), DividerItemDecoration.DividerAdapter {

        /**
         * Visible only if location permission was missing when the adapter was built.
         */
        val locationPermissionItem = LegendHolder(PERMISSION_COOKIE, !permissionHelper.hasLocationPermission())
        val fixedPlaces = SectionItems<Place>()
        val localPlaces = SectionItems<Place>()
        val networkPlaces = SectionItems<Place>()
        /**
         * Holds exactly one StatusItem, which the activity reaches as index 0.
         */
        val statusItems = LegendHolder(StatusItem(), true)
        val attributionItems = LegendHolder(AttributionItem(), true)
        val placeAdapter: PlaceAdapter

        init {
            collection = ItemAdapter<Any>().apply {
                add(ItemWrapper(DIVIDER_COOKIE))
                add(locationPermissionItem)
                add(fixedPlaces)
                add(localPlaces)
                add(statusItems)
                add(networkPlaces)
                add(attributionItems)
            }

            // Both rows stay hidden until a search shows them.
            statusItems.setVisible(false)
            attributionItems.setVisible(false)

            // Kept as a field because afterTextChanged and startSearch set its query and icon.
            placeAdapter = PlaceAdapter(this@PlaceSearchActivity)

            addDelegate(DummyItemDelegate())
            addDelegate(LocationPermissionAdapter(this@PlaceSearchActivity))
            addDelegate(placeAdapter)
            addDelegate(StatusItemDelegate())
            addDelegate(AttributionItemDelegate())
        }

        /**
         * No divider at the leading cookie row, the status row or the attribution row; every other
         * row gets one, e.g. position 0 is the cookie and returns false.
         */
        override fun hasDividerAt(pos: Int): Boolean {
            val item = collection!![pos]
            return item !== DIVIDER_COOKIE && item !is StatusItem && item !is AttributionItem
        }
    }

    /**
     * status 0 means the network search is running, 1 means it found places and 2 means it found
     * none; handleMessage sets 1 or 2.
     */
    class StatusItem {
        var status = 0
        var attribution: Attribution? = null
        var notice: Notice? = null
    }

    class StatusItemDelegate : ItemBinder() {

        override fun isForItem(item: Any): Boolean {
            return item is StatusItem
        }

        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
            return StatusViewHolder(RStatusBinding.inflate(inflater, parent, false))
        }

        override fun bindItem(viewHolder: BaseViewHolder, i: Any, payloads: List<Any>) {
            val holder = viewHolder as StatusViewHolder
            val item = i as StatusItem
            holder.binding.content.visibility = View.VISIBLE
            // Progress spinner only while status is 0.
            holder.binding.progress.visibility = if (item.status == 0) View.VISIBLE else View.GONE
            holder.binding.statusText.apply {
                visibility = if (item.status == 2) View.VISIBLE else View.GONE
                if (item.status == 2) {
                    // A notice text from the service takes precedence over the fallback string
                    // resource.
                    text = item.notice?.text ?: context.getString(2131886875)
                }
            }
            // The logo is shown only when the attribution image equals "google".
            holder.binding.googleLogo.visibility = if (item.attribution?.image == "google") View.VISIBLE else View.GONE
        }

        class StatusViewHolder(val binding: RStatusBinding) : BaseViewHolder(binding.root, 0)
    }

    class AttributionItemDelegate : ItemBinder() {

        override fun isForItem(item: Any): Boolean {
            return item is AttributionItem
        }

        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): BaseViewHolder {
            return AttributionViewHolder(RAttributionBinding.inflate(inflater, parent, false))
        }

        override fun bindItem(viewHolder: BaseViewHolder, i: Any, payloads: List<Any>) {
            val holder = viewHolder as AttributionViewHolder
            val item = i as AttributionItem
            val attribution = item.attribution

            // HTML takes precedence and gets a link movement method so its links respond to taps;
            // plain text clears the movement method, since a recycled view may still carry one
            // from an earlier bind.
            val html = attribution?.html
            val b = holder.binding
            if (html != null) {
                // API 24 and newer use the overload with flags; older versions fall back to the
                // deprecated one.
                b.text.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(attribution.html, Html.FROM_HTML_MODE_COMPACT)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(attribution.html)
                }
                b.text.movementMethod = LinkMovementHelper.getInstance()
            } else {
                b.text.text = attribution?.text
                b.text.movementMethod = null
            }
        }

        class AttributionViewHolder(val binding: RAttributionBinding) : BaseViewHolder(binding.root, 0)
    }

    /**
     * Runs on every edit, including setText from the clear button and from a long click, so those
     * also start a new search.
     */
    override fun afterTextChanged(s: Editable) {
        query = s.toString().trim()
        adapter.placeAdapter.query = query
        binding?.apply {
            // INVISIBLE rather than GONE keeps the button's space in the layout when the field is
            // empty.
            button.visibility = if (text.text.toString().isEmpty()) View.INVISIBLE else View.VISIBLE
        }
        startSearch()
    }

    /**
     * Pending tasks are dropped from every group so only the newest query gets processed, and the
     * cancel flag stops a network task that is already waiting. The status row returns to its
     * progress state and the same QueryItem then goes to all three groups.
     */
    private fun startSearch() {
        val searchItem = QueryItem(query)

        fixedWorkerGroup.tasks.clear()
        localWorkerGroup.tasks.clear()
        networkWorkerGroup.tasks.clear()
        networkWorkerGroup.cancelled = true

        // The icon resource is set only for an empty query and cleared otherwise.
        adapter.placeAdapter.iconRes = if (TextUtils.isEmpty(query)) 2131231252 else 0

        adapter.statusItems.setVisible(true)
        adapter.statusItems[0]!!.status = 0
        adapter.statusItems.notifyChanged(null)
        // Network rows are cleared at once so old geocoding results never show beside a new query;
        // fixed and local rows are replaced when their workers reply.
        adapter.networkPlaces.setItems(null)

        fixedWorkerGroup.submit(searchItem)
        localWorkerGroup.submit(searchItem)
        networkWorkerGroup.submit(searchItem)
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }

    /**
     * Codes match the workers: 1 fixed entries, 2 local database matches, 3 geocoding results.
     */
    override fun handleMessage(msg: Message) {
        when (msg.what) {
            1 -> {
                val result = msg.obj as SearchResult
                adapter.fixedPlaces.setItems(result.places)
            }

            2 -> {
                val result = msg.obj as SearchResult
                adapter.localPlaces.setItems(result.places)
            }

            3 -> {
                val result = msg.obj as SearchResult
                adapter.statusItems.setVisible(true)
                val places = result.places
                // An empty list switches the status row to its text, e.g. no geocoding match gives
                // status 2; any match gives status 1.
                if (places.isEmpty()) {
                    adapter.statusItems[0]!!.status = 2
                } else {
                    adapter.statusItems[0]!!.status = 1
                }
                adapter.statusItems[0]!!.attribution = result.attribution
                adapter.statusItems[0]!!.notice = result.notice
                adapter.statusItems.notifyChanged(null)

                val attribution = result.attribution
                // The attribution row shows only if text or HTML is non-empty, e.g. text "" with
                // html null hides it.
                if (attribution == null || attribution.text.isNullOrEmpty() && attribution.html.isNullOrEmpty()) {
                    adapter.attributionItems.setVisible(false)
                } else {
                    adapter.attributionItems.setVisible(true)
                    adapter.attributionItems[0]!!.attribution = attribution
                    adapter.attributionItems.notifyChanged(null)
                }

                adapter.networkPlaces.setItems(places)
            }
        }
    }

    /**
     * Logs a category for the tap; the first matching branch wins, so the type checks run before
     * the identity checks against the two special entries.
     */
    override fun onPlaceClick(place: Place) {
        when {
            place is StopGroup -> {
                Analytics.onListItemClick("station")
            }

            place is Stop -> {
                Analytics.onListItemClick("stop")
            }

            place === InvalidPlace.INVALID -> {
                Analytics.onListItemClick("choose_from_map")
            }

            place === GeoPoint.CURRENT_LOCATION -> {
                Analytics.onListItemClick("current_location")
            }

            else -> {
                Analytics.onListItemClick("place")
            }
        }

        // The map choice opens a map screen for a result instead of returning now; its answer
        // arrives in onActivityResult.
        if (place === InvalidPlace.INVALID) {
            val i = Intent(this, MapSearchActivity::class.java)
            i.putExtra("region_id", regionId)
            startActivityForResult(i, REQUEST_PLACE_MAP)
            return
        }

        // Recording the choice puts it in the history that the fixed worker lists for an empty
        // query.
        PlaceSearchHistory.add(place)

        val data = Intent()
        data.putExtra("result", place)
        setResult(Activity.RESULT_OK, data)
        finish()
    }

    /**
     * Copies the place name into the field with the cursor at its end, which fires
     * afterTextChanged and a new search. The two special entries return false and leave the field
     * untouched.
     */
    override fun onPlaceLongClick(place: Place): Boolean {
        when {
            place is StopGroup -> {
                Analytics.onListItemLongClick("station")
            }

            place is Stop -> {
                Analytics.onListItemLongClick("stop")
            }

            place === InvalidPlace.INVALID -> {
                Analytics.onListItemLongClick("choose_from_map")
            }

            place === GeoPoint.CURRENT_LOCATION -> {
                Analytics.onListItemLongClick("current_location")
            }

            else -> {
                Analytics.onListItemLongClick("place")
            }
        }
        if (place === GeoPoint.CURRENT_LOCATION || place === InvalidPlace.INVALID) return false
        binding?.apply {
            text.apply {
                setText(place.name)
                setSelection(getText().length)
            }
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled map pick leaves this screen open.
        if (resultCode != RESULT_OK) return
        if (requestCode == REQUEST_PLACE_MAP) {
            // A place chosen on the map is handled like a tap: stored in history, then returned as
            // "result".
            val place = IntentCompat.getParcelableExtra(data!!, "result", Place::class.java)!!
            PlaceSearchHistory.add(place)

            val i = Intent()
            i.putExtra("result", place)
            setResult(Activity.RESULT_OK, i)
            finish()
        }
    }

    /**
     * The theme and font style are applied before inflation, so the inflated views pick them up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val isDarkTheme = App.getInstance().isDarkThemeFor(resources.configuration)
        setTheme(if (isDarkTheme) 2131952382 else 2131952385)
        val fontSize = App.getInstance().fontSizeRes
        theme.applyStyle(fontSize, true)
        val b = PlaceSearchBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.root)

        b.button.setOnClickListener { binding?.text?.setText("") }

        DateFormatUtils.initFormats(this)

        val intent = intent
        regionId = intent.getStringExtra("region_id")!!

        // Keeps the geocoding session id across recreation.
        savedInstanceState?.apply {
            sessionId = savedInstanceState.getString("session_id")!!
        }

        foregroundHandler = MainHandler(this)

        // For an empty query, lists current location, the map choice and then the history entries;
        // any other query gives an empty list, which clears the section.
        fixedWorkerGroup = object : WorkerGroup() {
            override fun process(item: Any) {
                val msgObj = item as QueryItem
                val newQuery = msgObj.query
                val result = synchronized(fixedLock) {
                    val places = ArrayList<Place>()
                    if (newQuery.isNotEmpty()) {
                        SearchResult(places)
                    } else {
                        places.add(GeoPoint.CURRENT_LOCATION)
                        places.add(InvalidPlace.INVALID)
                        PlaceSearchHistory.copyInto(places)
                        SearchResult(places)
                    }
                }
                foregroundHandler.obtainMessage(1, result).sendToTarget()
            }
        }

        // For a non-empty query, keeps at most the first 20 station matches and then the first 40
        // stop matches, e.g. 55 stop matches become 40.
        localWorkerGroup = object : WorkerGroup() {
            override fun process(item: Any) {
                val msgObj = item as QueryItem
                val newQuery = msgObj.query
                val result = synchronized(localLock) {
                    val places = ArrayList<Place>()
                    if (newQuery.isEmpty()) {
                        SearchResult(places)
                    } else {
                        val regionSearch = PlaceHelpers.filterPlaces(DatabaseProvider.getDatabase(regionId).getStations(), newQuery)
                        places.addAll(regionSearch.subList(0, min(20, regionSearch.size)))

                        val stopSearch = PlaceHelpers.filterStops(DatabaseProvider.getDatabase(regionId).getStops(), newQuery)
                        places.addAll(stopSearch.subList(0, min(40, stopSearch.size)))

                        // A query made of two decimal coordinates is offered as a place too
                        val pos = Pattern.compile("\\[?(-?\\d{1,3}\\.\\d+)\\s?[,\\s]\\s?(-?\\d{1,3}\\.\\d+)]?").matcher(newQuery)
                        // The whole query must match, e.g. "47.49, 19.04" or "[47.49 19.04]" gives
                        // groups 47.49 and 19.04, passed in that order to PlaceLocation.
                        if (pos.matches()) {
                            places.add(PlaceLocation(pos.group(1)!!.toDouble(), pos.group(2)!!.toDouble(), null, null))
                        }

                        SearchResult(places)
                    }
                }
                foregroundHandler.obtainMessage(2, result).sendToTarget()
            }
        }

        // A non-empty query waits up to 25 × 10 ms = 250 ms, checking the flag between sleeps, so
        // fast typing cancels earlier requests before they reach the network. An empty query skips
        // the wait.
        networkWorkerGroup = object : NetworkWorkerGroup() {
            override fun process(item: Any) {
                val msgObj = item as QueryItem
                cancelled = false

                // Wait a little so that a newer query can cancel this one first
                if (msgObj.query.isNotEmpty()) {
                    for (i in 1..25) {
                        if (cancelled) return
                        Thread.sleep(10)
                    }
                }

                // Checked again because the last sleep can end just after a newer query raised the
                // flag.
                if (!cancelled) {
                    val newQuery = msgObj.query
                    val result = synchronized(networkLock) {
                        // Blocks this worker thread until the suspending geocode call finishes.
                        val r = runBlocking {
                            GeocodeService.forwardGeocode("place_search", sessionId, regionId, newQuery)
                        }
                        SearchResult(emptyList()).apply {
                            places = r.places
                            attribution = r.attribution
                            notice = r.notice
                        }
                    }

                    foregroundHandler.obtainMessage(3, result).sendToTarget()
                }
            }
        }

        b.list.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@PlaceSearchActivity)
            // No item animator, so section changes redraw without animation.
            itemAnimator = null
            addItemDecoration(DividerItemDecoration(this@PlaceSearchActivity))
        }
        adapter = SearchAdapter()
        b.list.adapter = adapter

        // The initial text is applied only on first creation, not after recreation.
        if (savedInstanceState == null && intent.hasExtra("initial_text")) {
            b.text.setText(intent.getStringExtra("initial_text"))
        }
        // The listener is attached only after the initial text is set, so that setText starts no
        // search; the first search runs below once the database has loaded.
        query = b.text.getText().toString().trim()
        b.text.setSelection(b.text.length())
        b.text.addTextChangedListener(this)
        b.button.visibility = if (b.text.text.toString().isEmpty()) View.INVISIBLE else View.VISIBLE

        setSupportActionBar(b.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setTitle(2131886870)

        // The screen closes if the region's database cannot be loaded.
        if (DatabaseProvider.tryLoadDatabase(regionId)) {
            startSearch()
        } else {
            finish()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        Analytics.setCurrentScreen(this, "place_search", null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("session_id", sessionId)
    }

    override fun refresh() {
        // The callback ignores the outcome of the permission flow.
        permissionHelper.show(supportFragmentManager, object : LocationPermissionFlow.ResultCallback { override fun onResult(wasRequested: Boolean) {} })
    }

    companion object {

        /**
         * Marker objects placed in the list; the divider cookie is compared by identity in
         * hasDividerAt.
         */
        private const val PERMISSION_COOKIE = "location-permission-item-cookie"
        private const val DIVIDER_COOKIE = "dummy-item-cookie"

        /**
         * Request code matched in onActivityResult for the map pick.
         */
        private const val REQUEST_PLACE_MAP = 1
    }
}
