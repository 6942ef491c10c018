package app.api2

import hu.torsalor.menetrend.colibri.clover.responses.MobilityStationsResponse

/**
 * The mobility station calls of the map, which loads stations by the area it shows rather than
 * by city.
 */
object MobilityApi {

    /**
     * A failed request comes back as an ApiResult failure, not as an exception.
     */
    suspend fun fetchStations(request: StationsRequest): ApiResult<MobilityStationsResponse> = ApiClient.execute {
        // Retrofit leaves a null mode out of the query, which asks for stations of every kind.
        ApiService.create().mobilityStationsInArea(request.centerLat, request.centerLon, request.latSpan, request.lonSpan, request.mode)
    }
}
