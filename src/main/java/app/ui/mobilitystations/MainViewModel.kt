/*
 * Builds the list of places shown for one region: transit stops from the region's local database,
 * and bike-sharing stations and ticketing locations from the API. reload() loads each enabled
 * source in parallel on the IO dispatcher and caches it in its own nullable field, each behind its
 * own mutex. It then calls applyFilters, which merges the cached sources under a separate mutex,
 * filters them by type, brand and search text, sorts them and publishes the outcome to Compose
 * state and the ResultsController. Changes to sort order, text or type, and large location moves,
 * only rerun applyFilters on the cached data. When autoReload is set, each reload schedules the
 * next one.
 */
package app.ui.mobilitystations

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api2.ApiClient
import app.api2.ApiResult
import app.api2.MobilityStationsListCoroutine
import app.api2.TicketingLocationsListCoroutine
import filters.FilterOption
import filters.FilterOptionType
import filters.FilterOptionsData
import filters.FilterOptionsError
import filters.SortingOption
import app.transit.simple.GeoPoint
import app.transit.simple.Location2
import app.alerts.SortingComparator
import geo.PlaceUtils
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation
import hu.torsalor.menetrend.colibri.clover.responses.MobilityStationsResponse
import hu.torsalor.menetrend.colibri.clover.responses.TicketingLocationsResponse
import hu.torsalor.menetrend.helpers.transit.CollatorComparator
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.helpers.transit.PlaceNameComparator
import hu.torsalor.menetrend.ui.main.MainRoutes
import java.text.Collator
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import location.LocationListener
import locationstatus.LocationStatusListener
import app.places.PlaceHelpers
import results.ResultsController
import transit.model.Place

/**
 * The region id chooses which bike brand option exists, which database is opened and which region
 * the API requests ask for; savedState restores the type filters, sort order and search text.
 */
class MainViewModel(
        private val screen: MainRoutes.MobilityStations,
        val savedState: SavedStateHandle
) : ViewModel(), LocationListener, LocationStatusListener {

	/**
	 * Set by applyFilters to the location used for a distance sort, and cleared for an
	 * alphabetical sort; onLocationChanged compares the new current location against it.
	 */
	var userLocation: Location2? = null

	/**
	 * Cached source data, null until its first load. Stops are read once, while bike stations and
	 * ticketing locations are fetched again on every reload.
	 */
	private var stops: FilterOptionsData? = null
	private var bikeStations: FilterOptionsData? = null
	private var ticketingLocations: FilterOptionsData? = null
	/**
	 * When true, each finished reload schedules the next one; reloadJob holds that pending job so
	 * it can be cancelled before a new one is scheduled.
	 */
	var autoReload: Boolean = false
	var reloadJob: Job? = null

	val resultsController = ResultsController()

	private val typeFilters: MutableState<List<FilterOption>>
	val sortOrder: MutableState<SortingOption>
	val textFilter: MutableState<String?>
	val stopResults: MutableState<List<Place>>
	val visibleResults: MutableState<List<FilterOptionsError>>
	val highlightedStop: MutableState<String?>
	val loading: MutableState<Boolean>
	val unibikeNotice: MutableState<Boolean>

	/**
	 * Each source has its own lock, so overlapping reloads never fetch the same source at once;
	 * applyMutex makes merges run one after another, so two passes cannot publish lists in
	 * interleaved steps.
	 */
	private val stopsMutex = Mutex()
	private val bikeMutex = Mutex()
	private val ticketingMutex = Mutex()
	private val applyMutex = Mutex()

	init {
		// An option is enabled only if its type was saved under this key; with nothing saved,
		// every option starts disabled, which getEnabledTypes treats as all types shown.
		val savedFilters = savedState.get<ArrayList<FilterOptionType>>("state_type_filters")?.toSet() ?: emptySet()
		// Each listed region gets exactly one brand option, and three towns share KOMBIBike. Any
		// other region gets an empty list, so getEnabledTypes returns an empty set and reload
		// starts no loads.
		val typeFiltersInit: List<FilterOption> = when(screen.regionId) {
			"budapest" -> listOf(
					FilterOption(FilterOptionType.MolBubi, savedFilters.contains(FilterOptionType.MolBubi))
			)
			"debrecen" -> listOf(
					FilterOption(FilterOptionType.Unibike, savedFilters.contains(FilterOptionType.Unibike))
			)
			"pecs" -> listOf(
					FilterOption(FilterOptionType.Pecsike, savedFilters.contains(FilterOptionType.Pecsike))
			)
			"gyor" -> listOf(
					FilterOption(FilterOptionType.Gyorbike, savedFilters.contains(FilterOptionType.Gyorbike))
			)
			"veszprem" -> listOf(
					FilterOption(FilterOptionType.VBike, savedFilters.contains(FilterOptionType.VBike))
			)
			"esztergom" -> listOf(
					FilterOption(FilterOptionType.MVBike, savedFilters.contains(FilterOptionType.MVBike))
			)
			"eger" -> listOf(
					FilterOption(FilterOptionType.EgerBringa, savedFilters.contains(FilterOptionType.EgerBringa))
			)
			"kaposvar" -> listOf(
					FilterOption(FilterOptionType.KaposvariTekergo, savedFilters.contains(FilterOptionType.KaposvariTekergo))
			)
			"heviz" -> listOf(
					FilterOption(FilterOptionType.HeBi, savedFilters.contains(FilterOptionType.HeBi))
			)
			"satoraljaujhely" -> listOf(
					FilterOption(FilterOptionType.CrossBike, savedFilters.contains(FilterOptionType.CrossBike))
			)
			"tatabanya" -> listOf(
					FilterOption(FilterOptionType.TBike, savedFilters.contains(FilterOptionType.TBike))
			)
			"komarom", "tata", "oroszlany" -> listOf(
					FilterOption(FilterOptionType.KOMBIBike, savedFilters.contains(FilterOptionType.KOMBIBike))
			)
			else -> emptyList()
		}
		val sortOrderInit = savedState.get<SortingOption>("state_sort")
		typeFilters = mutableStateOf(typeFiltersInit)
		sortOrder = mutableStateOf(sortOrderInit ?: SortingOption.Distance)
		textFilter = mutableStateOf(savedState.get<String>("state_text_filter"))
		stopResults = mutableStateOf(emptyList())
		visibleResults = mutableStateOf(emptyList())
		highlightedStop = mutableStateOf(null)
		loading = mutableStateOf(false)
		unibikeNotice = mutableStateOf(false)
		// Called last, because reload reads typeFilters and the other state fields, which must all
		// be assigned first.
		reload()
	}

	override fun onLocationStatusChanged() {}

	override fun onLocationChanged() {
		val location = userLocation
		// Reapplies only for a distance sort after at least one distance-sorted pass has stored
		// userLocation, and either the stored point was invalid while the new one is valid, or the
		// two are more than 5.0 apart as measured by PlaceUtils.distance.
		if(getSortOrder() == SortingOption.Distance &&
		   location != null &&
		   ((!PlaceUtils.isValid(location) && PlaceUtils.isValid(GeoPoint.CURRENT_LOCATION))
		    || (PlaceUtils.distance(GeoPoint.CURRENT_LOCATION, location) > 5.0))) {
			// reapply filters because we changed to a "big enough" location change
			viewModelScope.launch(Dispatchers.Default) { applyFilters(getEnabledTypes(), getTextFilter(), getSortOrder()) }
		}
	}

	/**
	 * Keeps the order of typeFilters. For example, options [MolBubi on] give {MolBubi}, while
	 * [MolBubi off] gives {MolBubi} as well, because no enabled option means every type counts.
	 */
	fun getEnabledTypes(): LinkedHashSet<FilterOptionType> {
		val linkedHashSet = LinkedHashSet<FilterOptionType>()
		if(getTypeFilters().any { it.enabled }) {
			for(option in getTypeFilters()) {
				val type = if(option.enabled) option.type else null
				if(type != null) linkedHashSet.add(type)
			}
		} else {
			// nothing selected means every type is shown
			for(option in getTypeFilters()) {
				linkedHashSet.add(option.type)
			}
		}
		return linkedHashSet
	}

	fun getTypeFilters(): List<FilterOption> {
		return typeFilters.value
	}

	fun getSortOrder(): SortingOption {
		return sortOrder.value
	}

	fun getTextFilter(): String? {
		return textFilter.value
	}

	/** The sort order changed: the loaded places are sorted again. */
	suspend fun onSortOrderChange() {
		applyFilters(getEnabledTypes(), getTextFilter(), getSortOrder())
	}

	/** The search text changed: the loaded places are filtered again. */
	suspend fun onTextFilterChanged() {
		applyFilters(getEnabledTypes(), getTextFilter(), getSortOrder())
	}

	/** Fewer types are shown than were loaded: the loaded places are filtered again, no reload. */
	suspend fun applyTypeFilters(enabledTypes: Set<FilterOptionType>) {
		applyFilters(enabledTypes, getTextFilter(), getSortOrder())
	}

	private suspend fun applyFilters(enabledTypes: Set<FilterOptionType>, filter: String?, sort: SortingOption) {
		applyMutex.withLock {
			val result = ArrayList<Place>()
			val errors = ArrayList<FilterOptionsError>()
			// The cached fields are copied into locals so one pass works on a single consistent
			// view, even if a load replaces a field meanwhile.
			val stops = stops
			val bikeStations = bikeStations
			val ticketingLocations = ticketingLocations
			if(stops != null && enabledTypes.contains(FilterOptionType.Stops)) {
				if(!filter.isNullOrEmpty()) for(place_stop in stops.places) {
					if(PlaceHelpers.matchesFilter(place_stop, filter)) {
						result.add(place_stop)
					}
				} else result.addAll(stops.places)
				val error = stops.error
				if(error != null) errors.add(error)
			}
			if(bikeStations != null && enabledTypes.any { it in FilterOptionType.bikeTypes }) {
				// Maps each enabled brand type to the brand string that the API sets on its
				// MobilityStation items.
				val filterOptionTypeList = arrayListOf<String?>()
				if(enabledTypes.contains(FilterOptionType.MolBubi)) {
					filterOptionTypeList.add("molbubi")
				}
				if(enabledTypes.contains(FilterOptionType.DonkeyRepublic)) {
					filterOptionTypeList.add("donkeybike")
				}
				if(enabledTypes.contains(FilterOptionType.Unibike)) {
					filterOptionTypeList.add("unibike")
				}
				if(enabledTypes.contains(FilterOptionType.Pecsike)) {
					filterOptionTypeList.add("pecsike")
				}
				if(enabledTypes.contains(FilterOptionType.Gyorbike)) {
					filterOptionTypeList.add("gyorbike")
				}
				if(enabledTypes.contains(FilterOptionType.EgerBringa)) {
					filterOptionTypeList.add("egerbringa")
				}
				if(enabledTypes.contains(FilterOptionType.KaposvariTekergo)) {
					filterOptionTypeList.add("kaposvar")
				}
				if(enabledTypes.contains(FilterOptionType.VBike)) {
					filterOptionTypeList.add("vbike")
				}
				if(enabledTypes.contains(FilterOptionType.MVBike)) {
					filterOptionTypeList.add("mvbike")
				}
				if(enabledTypes.contains(FilterOptionType.CrossBike)) {
					filterOptionTypeList.add("crossbike")
				}
				if(enabledTypes.contains(FilterOptionType.HeBi)) {
					filterOptionTypeList.add("hebi")
				}
				if(enabledTypes.contains(FilterOptionType.KOMBIBike)) {
					filterOptionTypeList.add("kombibike")
				}
				if(enabledTypes.contains(FilterOptionType.TBike)) {
					filterOptionTypeList.add("tbike")
				}
				// Every bike place is cast to MobilityStation, so a bike list holding another
				// Place type would throw here. With search text, places must match both the text
				// and a selected brand. Without text, a brand list with zero or one entry keeps
				// only that brand's stations, while two or more entries add every loaded station.
				if(!filter.isNullOrEmpty()) for(place in bikeStations.places) {
					if(PlaceHelpers.matchesFilter(place, filter) && filterOptionTypeList.contains((place as MobilityStation).brand)) {
						result.add(place)
					}
				} else if(filterOptionTypeList.size < 2) for(place in bikeStations.places) {
					// a single brand is selected, keep only its stations
					if(filterOptionTypeList.contains((place as MobilityStation).brand)) {
						result.add(place)
					}
				} else result.addAll(bikeStations.places)
				val error = bikeStations.error
				if(error != null) errors.add(error)
			}
			if(ticketingLocations != null && enabledTypes.contains(FilterOptionType.TicketingLocations)) {
				if(!filter.isNullOrEmpty()) for(ticketing_location in ticketingLocations.places) {
					if(PlaceHelpers.matchesFilter(ticketing_location, filter)) {
						result.add(ticketing_location)
					}
				} else result.addAll(ticketingLocations.places)
				val error = ticketingLocations.error
				if(error != null) errors.add(error)
			}
			// Uses the collator of the default locale. A filter longer than two characters
			// switches name ordering to PlaceNameComparator with that text: "ab" sorts by plain
			// collation, "abc" by PlaceNameComparator.
			val collator = Collator.getInstance()
			val comparator: Comparator<in Place> = when(sort) {
				SortingOption.Distance -> {
					val currentLocation = GeoPoint.CURRENT_LOCATION
					// The current location is stored in userLocation, which becomes the baseline
					// that onLocationChanged measures later moves against.
					val location = Location2(currentLocation.latitude, currentLocation.longitude)
					userLocation = location
					val nameComparator = if(filter != null && filter.length > 2) PlaceNameComparator(filter, collator)
					else CollatorComparator(collator)
					SortingComparator(PlaceDistanceComparator(location, nameComparator), 1)
				}
				SortingOption.Alphabetical -> {
					userLocation = null
					if(filter != null && filter.length > 2) PlaceNameComparator(filter, collator)
					else CollatorComparator(collator)
				}
			}
			result.sortWith(comparator)
			stopResults.value = result
			// An empty or null filter clears the highlight; otherwise the search text itself is
			// the highlight.
			highlightedStop.value = if(filter == null || filter.length <= 0) null else filter
			// The missing-permission notice is shown whenever the app lacks location permission,
			// whichever sort order is chosen.
			val notices: List<FilterOptionsError> = if(!App.getInstance().hasLocationPermission()) listOf(FilterOptionsError.MissingLocationPermission) else emptyList()
			unibikeNotice.value = screen.regionId == "debrecen" && enabledTypes.contains(FilterOptionType.Unibike)
			// With no source errors, the content is shown with any notices. With errors but some
			// results, the distinct errors appear above the content. With errors and no results,
			// refreshing is cleared and the first error fills the screen.
			if(errors.isEmpty()) {
				visibleResults.value = notices
				resultsController.showContent()
			} else if(result.isNotEmpty()) {
				visibleResults.value = errors.toSet().toList() + notices
				resultsController.showContent()
			} else {
				resultsController.refreshing.value = false
				resultsController.showError(errors.first())
			}
		}
	}

	/**
	 * The enabled types are captured once at call time and passed to applyFilters, while text and
	 * sort are read later, when the merge runs.
	 */
	fun reload() {
		resultsController.startLoading(true)
		val filterOptionTypeSet = getEnabledTypes()
		viewModelScope.launch {
			val currentTimeMillis = System.currentTimeMillis()
			val arrayList = ArrayList<Deferred<Unit>>()
			if(filterOptionTypeSet.contains(FilterOptionType.Stops)) {
				arrayList.add(async(Dispatchers.IO) { loadStops() })
			}
			if(filterOptionTypeSet.any { it in FilterOptionType.bikeTypes }) {
				arrayList.add(async(Dispatchers.IO) { loadMobilityStations() })
			}
			if(filterOptionTypeSet.contains(FilterOptionType.TicketingLocations)) {
				arrayList.add(async(Dispatchers.IO) { loadTicketingLocations() })
			}
			// Waits for every started load; API failures come back as data carrying an error
			// rather than as exceptions, so the merge still runs.
			arrayList.awaitAll()
			// Marks each option with its source's error state. All bike brands share one flag
			// because they come from a single request.
			for(option in getTypeFilters()) {
				val hasError = when(option.type) {
					FilterOptionType.Stops -> stops?.error != null
					FilterOptionType.DonkeyRepublic, FilterOptionType.Unibike, FilterOptionType.MolBubi, FilterOptionType.Pecsike, FilterOptionType.Gyorbike,
					FilterOptionType.EgerBringa, FilterOptionType.KaposvariTekergo, FilterOptionType.VBike, FilterOptionType.MVBike, FilterOptionType.CrossBike,
					FilterOptionType.HeBi, FilterOptionType.KOMBIBike, FilterOptionType.TBike -> bikeStations?.error != null
					FilterOptionType.TicketingLocations -> ticketingLocations?.error != null
					else -> false
				}
				option.hasError = hasError
			}
			withContext(Dispatchers.Default) { applyFilters(filterOptionTypeSet, getTextFilter(), getSortOrder()) }
			val currentTimeMillis2 = System.currentTimeMillis() - currentTimeMillis
			// A child coroutine clears loading 250 ms after the merge, and it does not delay the
			// scheduling below.
			launch {
				delay(250L)
				loading.value = false
			}
			// next refresh 10 s after this one started, but at least 2.5 s from now
			val coerceIn = (10000 - currentTimeMillis2).coerceIn(2500L, 10000L)
			if(!autoReload) return@launch
			// Cancels any pending scheduled reload, so at most one timer is waiting.
			reloadJob?.cancel()
			reloadJob = viewModelScope.launch {
				delay(coerceIn)
				reload()
			}
		}
	}

	/**
	 * Stops are read from the region database only while the cache is empty, and their error is
	 * always null.
	 */
	private suspend fun loadStops() {
		stopsMutex.withLock {
			if(stops == null) {
				stops = FilterOptionsData(DatabaseProvider.getDatabase(screen.regionId).getStops().toList(), null)
			}
		}
	}

	/**
	 * The old value is kept before the request, so that on failure the previously loaded stations
	 * stay visible with the error attached. With no earlier data, the result is an empty list with
	 * the error.
	 */
	private suspend fun loadMobilityStations() {
		bikeMutex.withLock {
			val bikeStations = bikeStations
			val response = ApiClient.execute(MobilityStationsListCoroutine(screen.regionId))
			this.bikeStations = when(response) {
				is ApiResult.Success -> FilterOptionsData((response.data as MobilityStationsResponse).items, null)
				is ApiResult.ApiFailure -> {
					if(bikeStations != null) {
						val error = FilterOptionsError.ApiError(response)
						FilterOptionsData(bikeStations.places, error)
					} else {
						FilterOptionsData(emptyList(), FilterOptionsError.ApiError(response))
					}
				}
			}
		}
	}

	/**
	 * Follows the same rules as the bike loader: success replaces the cache, and failure keeps
	 * earlier places with the error attached, or gives an empty list with the error.
	 */
	private suspend fun loadTicketingLocations() {
		ticketingMutex.withLock {
			val ticketingLocations = ticketingLocations
			val response = ApiClient.execute(TicketingLocationsListCoroutine(screen.regionId))
			this.ticketingLocations = when(response) {
				is ApiResult.Success -> FilterOptionsData((response.data as TicketingLocationsResponse).locations, null)
				is ApiResult.ApiFailure -> {
					if(ticketingLocations != null) {
						val error = FilterOptionsError.ApiError(response)
						FilterOptionsData(ticketingLocations.places, error)
					} else {
						FilterOptionsData(emptyList(), FilterOptionsError.ApiError(response))
					}
				}
			}
		}
	}

}
