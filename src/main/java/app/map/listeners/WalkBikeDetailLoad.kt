/*
 * Requests itinerary details for an origin and destination from the trip planner API and pushes
 * the outcome into the ItineraryFragment held by the SentryHelper. On success it stores the
 * itinerary and calls showItinerary. On failure it clears the itinerary, hides the list and sets
 * the progress controller to state 3, with a subtitle chosen by the kind of failure.
 */
package app.map.listeners

import android.view.View
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.ElmeBexApiConfig
import api.tripplans.TripPlannerApiProvider
import app.net.NetworkMonitor
import transit.model.Place
import geo.PlaceUtils
import java.io.IOException
import java.util.concurrent.CancellationException

class WalkBikeDetailLoad(private val config: ElmeBexApiConfig, private val from: String, private val origin: Place, private val destination: Place, private val modes: String?, private val holder: SentryHelper) {
    suspend fun run() {
        val fragment = holder.target as ItineraryFragment
        val itinerary = try {
            val resultBase =
                TripPlannerApiProvider.getApi(config).getDetails(from, PlaceUtils.formatCoordinates(origin), PlaceUtils.formatCoordinates(destination), modes)

            val details = resultBase.result
            val itinerary = details?.itinerary
            // A response fails when success is false or no itinerary came back. An error object in
            // the result marks it as an API failure, and any other failure becomes an IOException.
            if (!resultBase.success || itinerary == null) {
                when {
                    // API error
                    details?.error != null -> {
                        throw DetailsException()
                    }

                    else -> {
                        throw IOException("Unable to load itinerary")
                    }
                }
            }
            itinerary
        } catch (e: Throwable) {
            // Cancellation is rethrown so coroutine cancellation propagates instead of being shown
            // to the user as a load error.
            if (e is CancellationException) {
                throw e
            }
            fragment.itinerary = null
            fragment.binding.recyclerView.visibility = View.GONE
            when (e) {
                is DetailsException -> {
                    val progressController = fragment.progressController
                    progressController.setState(3)
                    progressController.binding.subtitleText.setText(2131887180)
                }
                else -> {
                    // Failures other than API errors show a network error when connected and an
                    // offline message otherwise.
                    if (NetworkMonitor.isConnected) {
                        val progressController = fragment.progressController
                        progressController.setState(3)
                        progressController.binding.subtitleText.setText(R.string.network_error)
                    } else {
                        val progressController = fragment.progressController
                        progressController.setState(3)
                        progressController.binding.subtitleText.setText(R.string.network_offline_error)
                    }
                }
            }
            return
        }
        fragment.itinerary = itinerary
        fragment.showItinerary()
    }
}
