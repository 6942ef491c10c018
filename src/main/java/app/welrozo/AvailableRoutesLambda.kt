package app.welrozo

import api.ApiService
import app.retrofit.ApiCall
import java.io.IOException
import kotlinx.coroutines.flow.FlowCollector
import parsing.DecodeException
import com.airbnb.lottie.LottieResult

class AvailableRoutesLambda(
    private val routeId: String
) {
    /**
     * Emits exactly one result per call: either Success or Error. Exceptions outside the listed
     * types, including coroutine cancellation, are rethrown.
     */
    suspend operator fun invoke(collector: FlowCollector<RoutesResult>) {
        try {
            val response = ApiService.getInstance().fetchWelroZoRoutes(routeId)

            val routes = response.routes.map { route ->
                RouteData(
                    routeColor = route.textColorInt,
                    routeTextColor = route.badgeColorInt,
                    routeId = route.id,
                    routeShortName = route.name,
                    routeLongName = route.description
                )
            }

            // Success requires an ArrayList, so the mapped list is copied into one.
            collector.emit(RoutesResult.Success(routes = ArrayList(routes)))

        } catch (e: Exception) {
            // Network and parsing failures become an error result; anything else propagates.
            when (e) {
                is ApiCall,
                is LottieResult,
                is DecodeException,
                is IOException -> collector.emit(RoutesResult.Error)
                else -> throw e
            }
        }
    }
}
