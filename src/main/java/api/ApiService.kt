package api

import hc.a_2
import hc.f_2
import hc.o_2
import hc.t_2

import hu.torsalor.menetrend.api.requests.ConsentRequest
import hu.torsalor.menetrend.api.requests.WelroZoSubscriptionsRequest
import hu.torsalor.menetrend.api.requests.UpdatesRequest
import hu.torsalor.menetrend.api.responses.ConfigResponse
import hu.torsalor.menetrend.api.responses.ConsentResponse
import hu.torsalor.menetrend.api.responses.WelroZoRoutesResponse
import hu.torsalor.menetrend.api.responses.WelroZoSubscriptionsResponse
import hu.torsalor.menetrend.api.responses.UpdatesResponse

import provider.ApiServiceProvider
import provider.ClientProvider

/**
 * Endpoint paths are relative and end with a slash, so they resolve under the base URL of whatever
 * builds this service.
 */
interface ApiService {

    /**
     * Config is fetched per app and version; both values go out as query parameters.
     */
    @f_2("v3/config/")
    suspend fun fetchConfig(
        @t_2("app_id") appId: String,
        @t_2("app_version") appVersion: Int
    ): ConfigResponse

    @o_2("v3/consent/")
    suspend fun postConsent(@a_2 data: ConsentRequest): ConsentResponse

    @o_2("v3/updates/")
    suspend fun postUpdates(@a_2 data: UpdatesRequest): UpdatesResponse

    @f_2("v3/favorite-watcher/available-routes/")
    suspend fun fetchWelroZoRoutes(@t_2("region") region: String): WelroZoRoutesResponse

    /**
     * Sends the whole subscription set in one request body rather than one call per route.
     */
    @o_2("v3/favorite-watcher/update-subscriptions/")
    suspend fun updateFavoriteSubscriptions(@a_2 data: WelroZoSubscriptionsRequest): WelroZoSubscriptionsResponse

    companion object ApiServiceHolder {
        // Both are created on first access.
        val serviceLazy = lazy(ApiServiceProvider(1))
        val clientLazy = lazy(ClientProvider(1))

        /**
         * The cast holds only if the provider behind serviceLazy yields an ApiService; otherwise
         * the first call fails at runtime.
         */
        fun getService(): ApiService = serviceLazy.value as ApiService
    }
}
