/*
 * Fetches the routes for one route id from the API and converts each returned route into a
 * RouteData. It then emits a RoutesResult to the given collector: Success with the converted list,
 * or Error when the request or JSON handling fails.
 */
package app.welrozo

import api.ApiService
import retrofit2.HttpException
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import com.squareup.moshi.JsonEncodingException
import com.squareup.moshi.JsonDataException

class AvailableRoutesLambda(
    private val routeId: String
) {
    suspend operator fun invoke(collector: FlowCollector<RoutesResult>) {
        try {
            val response = ApiService.getService().fetchWelroZoRoutes(routeId)

            // Copies five fields per route, so an empty routes list still yields Success with an
            // empty list.
            val routes = response.routes.map { route ->
                RouteData(
                    textColor = route.textColorInt,
                    badgeColor = route.badgeColorInt,
                    id = route.id,
                    name = route.name,
                    description = route.description
                )
            }

            // The list is wrapped in an ArrayList because Success declares that concrete type.
            collector.emit(RoutesResult.Success(routes = ArrayList(routes)))

        } catch (e: Exception) {
            // Network and parsing failures become an error result; anything else propagates.
            when (e) {
                is HttpException,
                is JsonDataException,
                is JsonEncodingException,
                is IOException -> collector.emit(RoutesResult.Error)
                else -> throw e
            }
        }
    }
}
