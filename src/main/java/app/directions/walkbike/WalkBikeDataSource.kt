/*
 * Runs one walking-and-cycling summary request per search and hands the outcome to its presenter.
 * startSearch records the endpoints, cancels any earlier job, shows a loading row, then launches a
 * main-thread coroutine whose result, or null on failure, is stored and published. reset and
 * destroy cancel that job.
 */
package app.directions.walkbike

import hu.torsalor.menetrend.config.entities.data.ElmeBexApiConfig
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SummaryResult
import journey.JourneyListener
import journey.JourneySearch
import journey.JourneyState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import api.tripplans.TripPlannerApiProvider
import geo.PlaceUtils
import trip.options.SearchTimeType
import trip.options.TimeMode
import transit.model.Place
import java.util.concurrent.CancellationException

class WalkBikeDataSource(
	val regionId: String,
	val apiConfig: ElmeBexApiConfig,
) : JourneySearch {

	var listener: WalkBikeSummaryPresenter? = null
	var result: SummaryResult? = null
		private set
	var source: Place? = null
		private set
	var destination: Place? = null
		private set
	var loading = false
		private set
	var searchJob: Job? = null

	override fun isRunning(): Boolean = loading

	override fun reset() {
		searchJob?.cancel()
		searchJob = null
		listener = null
	}

	override fun destroy() {
		searchJob?.cancel()
		searchJob = null
	}

	override fun hasResults(): Boolean = result != null

	override fun setListener(listener: JourneyListener?) {
		// Null clears the listener; any other JourneyListener type fails the cast with an
		// exception.
		this.listener = listener as WalkBikeSummaryPresenter?
	}

	override fun configure() = Unit

	override fun fetchAdditionalDataIfNeeded() = Unit

	override fun startSearch(
		startTime: Long,
		startTimeMode: TimeMode,
		source: Place,
		destination: Place,
		arriveAt: SearchTimeType,
	) {
		loading = true
		this.source = source
		this.destination = destination

		searchJob?.cancel()
		searchJob = null

		// Show the loading row and mark the results view as busy
		val presenter = listener
		if (presenter != null) {
			presenter.items.showItem(SearchState.Loading(true))
			val resultsView = presenter.view
			if (resultsView != null) {
				val progress = resultsView.searchState
				// The phase and intro visibility are only touched when the search was not already
				// in progress.
				if (progress.phase != JourneyState.Phase.IN_PROGRESS) {
					progress.phase = JourneyState.Phase.IN_PROGRESS
					resultsView.updateIntroVisibility()
				}
			}
		}

		searchJob = GlobalScope.launch(Dispatchers.Main) {
			val summary = try {
				val api = TripPlannerApiProvider.getApi(apiConfig)
				api.getSummary(
					"WALK|BICYCLE",
					PlaceUtils.formatCoordinates(source),
					PlaceUtils.formatCoordinates(destination),
					null,
					"balanced",
					true,
				)
			} catch (e: CancellationException) {
				// Rethrown so a cancelled job stops here instead of being caught below and
				// publishing null over a newer search.
				throw e
			} catch (e: Throwable) {
				// Any other failure becomes null, which the presenter shows as a dash in both
				// rows.
				null
			}

			loading = false
			result = summary
			listener?.publish(summary)
		}
	}
}
