package app.api2

import hu.torsalor.menetrend.colibri.clover.responses.MobilityStationDetailsResponse
import hu.torsalor.menetrend.colibri.clover.responses.MobilityStationsResponse
import hu.torsalor.menetrend.colibri.clover.responses.PlanTripExtrasResponse
import hu.torsalor.menetrend.colibri.clover.responses.ServiceAlertsResponse
import hu.torsalor.menetrend.colibri.clover.responses.TicketingLocationsResponse
import hu.torsalor.menetrend.colibri.clover.responses.VehiclesDetailResponse
import hu.torsalor.menetrend.colibri.clover.responses.VehiclesListResponse
import hu.torsalor.menetrend.colibri.heimdall.requests.ForwardGeocodeRequest
import hu.torsalor.menetrend.colibri.heimdall.requests.ReverseGeocodeRequest
import hu.torsalor.menetrend.colibri.heimdall.responses.ForwardGeocodeResponse
import hu.torsalor.menetrend.colibri.heimdall.responses.ReverseGeocodeResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The Colibri API: "clover" serves a city's vehicles, mobility stations, service alerts and
 * ticketing locations; "heimdall" geocodes. Paths are relative, so they resolve under
 * colibri.base_api_url of the app config that ServiceProvider reads; HeaderInterceptor adds the
 * X-Api-Key. No caller or model names the paths: these are plain REST paths chosen to match the
 * method names, and the backend stand-in must answer the same ones.
 */
interface ApiService {

    /**
     * The paths have no leading slash, so Retrofit resolves them under the base URL's path rather
     * than from the host root.
     */
    @GET("clover/{city}/vehicles/")
    suspend fun vehiclesList(@Path("city") cityId: String): VehiclesListResponse

    /**
     * A vehicle id is unique only within its operating company, so both identify the vehicle.
     */
    @GET("clover/{city}/vehicles/{vehicle}/")
    suspend fun vehiclesDetail(
        @Path("city") cityId: String,
        @Path("vehicle") vehicleId: String,
        @Query("company") companyId: String,
    ): VehiclesDetailResponse

    /**
     * Retrofit URL-encodes the city id into one path segment, so a slash in it cannot reach
     * another path.
     */
    @GET("clover/{city}/service-alerts/")
    suspend fun serviceAlertsList(@Path("city") cityId: String): ServiceAlertsResponse

    @GET("clover/{city}/ticketing-locations/")
    suspend fun ticketingLocationsList(@Path("city") cityId: String): TicketingLocationsResponse

    /**
     * Unlike mobilityStationsInArea, this asks for one city's stations by path.
     */
    @GET("clover/{city}/mobility-stations/")
    suspend fun mobilityStationsList(@Path("city") cityId: String): MobilityStationsResponse

    /**
     * The stations in an area: a centre and the spans either side of it, in degrees, as the map
     * loads them; a null mode asks for stations of every kind.
     */
    @GET("clover/mobility-stations/")
    suspend fun mobilityStationsInArea(
        @Query("lat") lat: Double,
        @Query("lon") lon: Double,
        @Query("latSpan") latSpan: Double,
        @Query("lonSpan") lonSpan: Double,
        @Query("mode") mode: String?,
    ): MobilityStationsResponse

    /**
     * The code fills a single encoded path segment.
     */
    @GET("clover/mobility-stations/{code}/")
    suspend fun mobilityStationDetails(@Path("code") code: String): MobilityStationDetailsResponse

    /**
     * The request bodies carry session id and telemetry, so geocoding is a POST.
     */
    @POST("heimdall/reverse-geocode/")
    suspend fun reverseGeocode(@Body request: ReverseGeocodeRequest): ReverseGeocodeResponse

    /**
     * The search area travels in the body's bounds, so the path names no region.
     */
    @POST("heimdall/forward-geocode/")
    suspend fun forwardGeocode(@Body request: ForwardGeocodeRequest): ForwardGeocodeResponse

    /**
     * The extra figures (CO2) of planned trips, asked for by the trips' tokens.
     */
    @GET("clover/{city}/plan-trip-extras/")
    suspend fun planTripExtras(
        @Path("city") cityId: String,
        @Query("tokens") tokens: List<String>,
    ): PlanTripExtrasResponse

    /**
     * The lazies are static fields, so Java callers and create() share one client and one service.
     */
    object Holder {
        // Both are built on first use; the service reads the base URL from the config then.
        @JvmField
        val lazyClient = lazy(ClientProvider(0))
        /**
         * Kotlin's lazy is synchronized by default, so threads racing on first use still get a
         * single service.
         */
        @JvmField
        val lazyService = lazy(ServiceProvider(0))
    }

    /**
     * Every call returns the same instance, so callers need not keep it.
     */
    companion object {
        /**
         * The one service of the process: the *Coroutine callers ask for it on every call.
         */
        fun create(): ApiService = Holder.lazyService.value as ApiService
    }
}
