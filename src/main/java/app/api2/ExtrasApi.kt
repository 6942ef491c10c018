package app.api2

import hu.torsalor.menetrend.colibri.clover.responses.PlanTripExtrasResponse

/**
 * The trip extras call of the directions screen: figures the planner's answer leaves out (CO2),
 * asked for afterwards by the trips' tokens.
 */
object ExtrasApi {

    /**
     * A failed request comes back as an ApiResult failure, not as an exception.
     */
    suspend fun execute(request: suspend () -> PlanTripExtrasResponse): ApiResult<PlanTripExtrasResponse> =
        ApiClient.execute(request)
}

/**
 * The extras request for the given trip tokens of a region; the service is taken on each call.
 */
fun tripExtrasRequest(regionId: String, tokens: List<String>): suspend () -> PlanTripExtrasResponse = {
    ApiService.create().planTripExtras(regionId, tokens)
}
