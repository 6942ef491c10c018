package api.tripplans

import app.collections.BoundedCache
import app.http2.TransparentDecompressInterceptor
import app.http.HttpClient
import app.http.HttpClientBuilder
import app.map2.LazyHolder
import app.retrofit.RouteMapStateConverterFactory
import app.routemap.RouteMapState
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.config.entities.data.ElmeBexApiConfig
import okhttp3.Interceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object TripPlannerApiProvider {

    /**
     * Keyed by config, so configs need consistent equals and hashCode.
     */
    val apiCache = BoundedCache<ElmeBexApiConfig, TripPlannerApi>(0)

    fun createApi(config: ElmeBexApiConfig): TripPlannerApi {
        val clientBuilder = HttpClientBuilder()
        clientBuilder.connectTimeout(TimeUnit.SECONDS)
        clientBuilder.readTimeout(TimeUnit.SECONDS)
        clientBuilder.writeTimeout(TimeUnit.SECONDS)
        clientBuilder.callTimeout(TimeUnit.SECONDS)
        // Interceptors run in the order added, so decompression wraps the header and query steps.
        clientBuilder.interceptors.add(TransparentDecompressInterceptor)
        clientBuilder.interceptors.add(ClientHeadersInterceptor())
        // Appends the API key, version and locale as query parameters to every request
        clientBuilder.interceptors.add(Interceptor { chain: Interceptor.Chain ->
            val request = chain.request()
            // The URL is rebuilt per request, so the locale string is read at call time rather
            // than at build time.
            val url = request.url.newBuilder()
                .addQueryParameter("key", config.apiKey)
                .addQueryParameter("version", "1")
                .addQueryParameter("appVersion", "2024.4.5.12957")
                .addQueryParameter("locale", App.getInstance().getString(2131886560))
                .build()
            chain.proceed(request.newBuilder().url(url).build())
        })
        val okHttpClient = HttpClient(clientBuilder)


        // The converter is built around the state held by LazyHolder, and the cast throws if that
        // holds another type.
        return Retrofit.Builder()
            .callFactory(okHttpClient)
            .baseUrl(config.baseApiUrl)
            .addConverterFactory(RouteMapStateConverterFactory(LazyHolder.lazyValue.value as RouteMapState))
            .build()
            .create(TripPlannerApi::class.java)
    }

    /**
     * Synchronized so concurrent callers with one config cannot both build and cache an API.
     */
    @Synchronized
    fun getApi(config: ElmeBexApiConfig): TripPlannerApi {
        return apiCache.run {
            // This return leaves getApi directly from inside run.
            return get(config) ?: createApi(config).also {
                put(config, it)
            }
        }
    }
}
