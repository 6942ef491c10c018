/*
 * Declares the app's Retrofit endpoints as suspend functions, all under the v3/ path: a config
 * fetch keyed by app id and version, consent and update posts, and the favourite-watcher route
 * list and subscription update. The companion object holds a lazily built service and a lazily
 * built OkHttp client.
 */
package api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import hu.torsalor.menetrend.api.requests.ConsentRequest
import hu.torsalor.menetrend.api.requests.WelroZoSubscriptionsRequest
import hu.torsalor.menetrend.api.requests.UpdatesRequest
import hu.torsalor.menetrend.api.responses.ConfigResponse
import hu.torsalor.menetrend.api.responses.ConsentResponse
import hu.torsalor.menetrend.api.responses.WelroZoRoutesResponse
import hu.torsalor.menetrend.api.responses.WelroZoSubscriptionsResponse
import hu.torsalor.menetrend.api.responses.UpdatesResponse

import app.data.ServiceSupplier
import okhttp3.OkHttpClient

interface ApiService {

    /**
     * Both arguments go out as query parameters, so the Int version is sent as its decimal text.
     */
    @GET("v3/config/")
    suspend fun fetchConfig(
        @Query("app_id") appId: String,
        @Query("app_version") appVersion: Int
    ): ConfigResponse

    @POST("v3/consent/")
    suspend fun postConsent(@Body data: ConsentRequest): ConsentResponse

    @POST("v3/updates/")
    suspend fun postUpdates(@Body data: UpdatesRequest): UpdatesResponse

    @GET("v3/favorite-watcher/available-routes/")
    suspend fun fetchWelroZoRoutes(@Query("region") region: String): WelroZoRoutesResponse

    @POST("v3/favorite-watcher/update-subscriptions/")
    suspend fun updateFavoriteSubscriptions(@Body data: WelroZoSubscriptionsRequest): WelroZoSubscriptionsResponse

    companion object ApiServiceHolder {
        // Both are created on first access.
        val serviceLazy = lazy(ServiceSupplier(1))
        val clientLazy = lazy { OkHttpClient() }

        /**
         * Reading value runs the supplier only on the first call, reuses that instance afterwards,
         * and casts it to ApiService.
         */
        fun getService(): ApiService = serviceLazy.value as ApiService
    }
}
