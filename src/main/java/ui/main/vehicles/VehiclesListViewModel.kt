/*
 * Loads the vehicle list for the screen's region, filters and sorts it, and publishes the result
 * as Compose state for the vehicles screen. reload fetches on the IO dispatcher into the shared
 * vehicles result. applyFilters then turns that result into vehicleItems and visibleItems on the
 * Default dispatcher. The filter handlers and location updates rerun only applyFilters on the
 * stored result. Filter choices are written to the SavedStateHandle and read back as the
 * properties' initial values, and the first reload starts from the constructor.
 */
package ui.main.vehicles

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ApiClient
import app.api2.ApiResult
import app.api2.VehiclesListCoroutine
import locationstatus.LocationStatusListener
import geo.PlaceUtils
import app.net.NetworkMonitor
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem
import hu.torsalor.menetrend.ui.main.MainRoutes
import java.text.Collator
import kotlin.system.measureTimeMillis
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import location.LocationListener
import loading.LoadingState
import app.transit.simple.GeoPoint
import app.transit.simple.Location2
import search.matchesQuery
import vehiclelist.FilterItem
import filters.SortingOption as SortMode
import vehiclelist.VehicleFilterType
import vehiclelist.VehicleListResult
import vehiclelist.VehiclesError

class VehiclesListViewModel(
    private val screen: MainRoutes.Vehicles,
    private val savedState: SavedStateHandle
) : ViewModel(),
    LocationListener,
    LocationStatusListener {

    /**
     * Last fetched result, written by fetchVehicles and read by applyFilters; while it is still
     * null, applyFilters publishes an empty vehicle list.
     */
    private var vehicles: VehicleListResult? = null

    val loadingState = LoadingState()

    /**
     * Location used by the last distance sort; it is set to null after any other sort, which keeps
     * onLocationChanged from re-sorting.
     */
    private var lastLocation: Location2? = null
    /**
     * The single scheduled follow-up reload; reload cancels it before scheduling another, so at
     * most one waits at a time.
     */
    var reloadJob: Job? = null
    /**
     * Only while this is true does reload schedule a follow-up; with the default false, each
     * reload fetches once.
     */
    var reloadPending = false

    /**
     * With nothing saved, only online vehicles are shown.
     */
    var onlineOnly: Boolean by mutableStateOf(savedState.get<Boolean>("state_online_vehicles") ?: true)
    /**
     * Holds one filter item, selected when the saved type list contains AllVehicles; the list
     * itself cannot be reassigned, so only the items' selected flags change.
     */
    val typeFilters: List<FilterItem> by mutableStateOf(
        listOf(
            FilterItem(
                VehicleFilterType.AllVehicles in
                    (savedState.get<ArrayList<VehicleFilterType>>("state_type_filters")?.toSet() ?: emptySet())
            )
        )
    )
    var sortOrder: SortMode by mutableStateOf(savedState.get<SortMode>("state_sort") ?: SortMode.Distance)
    var textFilter: String? by mutableStateOf(savedState.get<String>("state_text_filter"))

    val vehicleItems = mutableStateOf<List<VehicleListItem>>(emptyList())
    /**
     * Rows shown besides the vehicles: fetch errors, each once, and an offline marker.
     */
    val visibleItems = mutableStateOf<List<VehiclesError>>(emptyList())
    /**
     * The text filter applyFilters last used, or null when that filter was empty.
     */
    val appliedText = mutableStateOf<String?>(null)
    val loading = mutableStateOf(false)

    /**
     * mutex lets one fetch run at a time and filterMutex one filter pass, so overlapping reloads
     * or clicks never interleave their writes.
     */
    private val mutex = Mutex()
    private val filterMutex = Mutex()

    init {
        reload()
    }

    override fun onLocationStatusChanged() {}

    fun isOnlineOnly(): Boolean = onlineOnly

    fun filterOptions(): List<FilterItem> = typeFilters

    fun sortMode(): SortMode = sortOrder

    fun textFilterValue(): String? = textFilter

    /**
     * Each choice is kept in the saved state, where the properties above read it back when the
     * screen is recreated, and the list is filtered again at once.
     */
    fun handleOnlineVehiclesClick() {
        onlineOnly = !onlineOnly
        savedState["state_online_vehicles"] = onlineOnly
        refilter()
    }

    fun handleFilterOptionClick(item: FilterItem) {
        item.selected = !item.selected
        // Every selected item is stored as AllVehicles, which is the value typeFilters looks for
        // when it is rebuilt from the saved state.
        savedState["state_type_filters"] = typeFilters.filter { it.selected }.mapTo(ArrayList()) { VehicleFilterType.AllVehicles }
        refilter()
    }

    fun handleSortOptionClick(sort: SortMode) {
        sortOrder = sort
        savedState["state_sort"] = sort
        refilter()
    }

    /** An empty query clears the text filter. */
    fun handleTextFilterChanged(text: String) {
        textFilter = text.ifEmpty { null }
        savedState["state_text_filter"] = textFilter
        refilter()
    }

    /**
     * The type set is taken on the calling thread before launch, while the other filter values are
     * read when the coroutine runs.
     */
    private fun refilter() {
        val vehicleTypes = buildVehicleTypes()
        viewModelScope.launch(Dispatchers.Default) {
            applyFilters(onlineOnly, vehicleTypes, textFilter, sortOrder)
        }
    }

    /**
     * Acts only while sorting by distance and only after a distance sort has recorded
     * lastLocation.
     */
    override fun onLocationChanged() {
        val lastLocation = lastLocation
        // Re-sort by distance when the location became valid or has moved far enough
        if (sortOrder == SortMode.Distance && lastLocation != null &&
            (!PlaceUtils.isValid(lastLocation) && PlaceUtils.isValid(GeoPoint.CURRENT_LOCATION) ||
                PlaceUtils.distance(GeoPoint.CURRENT_LOCATION, lastLocation) > 5.0)
        ) {
            viewModelScope.launch(Dispatchers.Default) {
                applyFilters(onlineOnly, buildVehicleTypes(), textFilter, sortOrder)
            }
        }
    }

    /**
     * The type set is captured at call time, but the other filter values are read only after the
     * fetch ends; the measured time covers both fetch and filtering and sets when the next reload
     * runs.
     */
    fun reload() {
        loadingState.setLoading(true)
        val vehicleTypes = buildVehicleTypes()
        viewModelScope.launch {
            val timeInMillis = measureTimeMillis {
                withContext(Dispatchers.IO) { fetchVehicles() }
                withContext(Dispatchers.Default) {
                    applyFilters(onlineOnly, vehicleTypes, textFilter, sortOrder)
                }
            }
            // Clears the loading flag 250 ms after the work ends, in a child coroutine so the
            // scheduling below is not held up.
            launch {
                delay(250)
                loading.value = false
            }
            // Next refresh after the rest of a 10 s period, but no sooner than 2.5 s
            val delay: Long = (10_000 - timeInMillis).coerceIn(2500L, 10_000L)
            // For example, 3,000 ms of work gives a 7,000 ms wait, 9,000 ms gives 1,000 raised to
            // 2,500, and anything over 10 s also gives 2,500.
            if (reloadPending) {
                reloadJob?.cancel()
                reloadJob = viewModelScope.launch {
                    delay(delay)
                    reload()
                }
            }
        }
    }

    /**
     * Items enter only when the type set contains AllVehicles; the online and text filters then
     * apply, with a query matching the raw plate, the formatted plate or the model name. Fetch
     * errors are collected in the same branch.
     */
    private suspend fun applyFilters(
        vehiclesOnlineOnly: Boolean,
        vehicleTypes: Set<VehicleFilterType>,
        expr: String?,
        sort: SortMode
    ) = filterMutex.withLock {
        val vehicles = ArrayList<VehicleListItem>()
        val errors = ArrayList<VehiclesError>()
        this@VehiclesListViewModel.vehicles?.let { response ->
            if (VehicleFilterType.AllVehicles in vehicleTypes) {
                // With no text and no online filter, the items are taken unchanged.
                if (!expr.isNullOrEmpty() || vehiclesOnlineOnly) {
                    val filtered = response.items
                        .filter { !vehiclesOnlineOnly || it.isOnline }
                        .filter {
                            if (expr != null) it.licensePlate.value.matchesQuery(expr) ||
                                    it.licensePlate.formatted?.matchesQuery(expr) == true ||
                                    it.modelName?.matchesQuery(expr) == true
                            else true
                        }
                    vehicles += filtered
                } else vehicles += response.items
                response.error?.let { errors += it }
            }
        }

        // Queries longer than two characters use VehicleSearchComparator, and shorter or absent
        // ones use PlateCollatorComparator, both on the default-locale Collator; in distance mode
        // that comparator is handed to DistanceSortComparator with the current location.
        if (SortMode.Distance == sort) {
            val current = GeoPoint.CURRENT_LOCATION
            val location = Location2(current.latitude, current.longitude)
            // Recording the location lets onLocationChanged compare later fixes against it.
            lastLocation = location
            val mCollator: Collator = Collator.getInstance()
            val baseComparator: Comparator<Any> = if (expr != null && expr.length > 2) VehicleSearchComparator(expr, mCollator)
            else PlateCollatorComparator(mCollator)
            vehicles.sortWith(IntComparatorAdapter(DistanceSortComparator(location, baseComparator)))
        } else {
            vehicles.sortWith(
                if (expr != null && expr.length > 2) VehicleSearchComparator(expr, Collator.getInstance())
                else PlateCollatorComparator(Collator.getInstance())
            )
            lastLocation = null
        }

        vehicleItems.value = vehicles
        appliedText.value = if (expr.isNullOrEmpty()) null else expr
        // An offline marker is added whenever NetworkMonitor reports no connection.
        val offlineError = when {
            !NetworkMonitor.isConnected -> VehiclesError.Offline
            else -> null
        }?.let { listOf(it) }.orEmpty()
        val errorRows: List<VehiclesError> = errors
        // With no fetch errors, only the offline marker is shown. With errors but some vehicles,
        // the errors show as rows, each once. With errors and no vehicles, the first error goes to
        // the loading state and visibleItems is left unchanged.
        when {
            errorRows.isEmpty() -> {
                visibleItems.value = offlineError
                loadingState.markDone()
            }
            vehicles.isNotEmpty() -> {
                visibleItems.value = errorRows.toSet().toList() + offlineError
                loadingState.markDone()
            }
            else -> {
                loadingState.hasErrors.value = false
                loadingState.setErrors(errorRows.first())
            }
        }
    }

    /**
     * Maps each selected item to AllVehicles; when none is selected every item is mapped, so an
     * empty selection filters the same as selecting all.
     */
    fun buildVehicleTypes(): LinkedHashSet<VehicleFilterType> =
        if (typeFilters.any { it.selected }) {
            typeFilters.mapNotNullTo(LinkedHashSet<VehicleFilterType>()) {
                if (it.selected) VehicleFilterType.AllVehicles else null
            }
        } else {
            typeFilters.mapTo(LinkedHashSet<VehicleFilterType>()) { VehicleFilterType.AllVehicles }
        }

    /**
     * On failure the previous items are kept and only the error is attached, so a failed refresh
     * leaves the old list visible; with no previous result, the list is empty and carries the
     * error.
     */
    private suspend fun fetchVehicles() = mutex.withLock {
        val previous: VehicleListResult? = vehicles
        vehicles = when (val response = ApiClient.execute(VehiclesListCoroutine(screen.regionId))) {
            is ApiResult.Success -> VehicleListResult(response.data.items, null)
            is ApiResult.ApiFailure -> {
                if (previous != null) VehicleListResult(previous.items, VehiclesError.Failed(response))
                else VehicleListResult(emptyList(), VehiclesError.Failed(response))
            }
        }
    }

}
