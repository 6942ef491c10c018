package api.tripplans

import java.util.HashMap
import okhttp3.brotli.BrotliInterceptor as TransparentDecompressInterceptor
import okhttp3.OkHttpClient
import okhttp3.OkHttpClient.Builder as HttpClientBuilder
import app.api2.ApiHolder
import retrofit2.converter.moshi.MoshiConverterFactory
import com.squareup.moshi.Moshi
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.config.entities.data.ElmeBexApiConfig
import okhttp3.Interceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

object TripPlannerApiProvider {

    /**
     * Each of the client's timeouts, in seconds. The recovered calls kept only the unit, not the
     * amount; 30 s stands in for it, as in app.api2.ClientProvider.
     */
    private const val TIMEOUT_SECONDS = 30L

    /**
     * Keyed by config, so configs need consistent equals and hashCode.
     */
    val apiCache = HashMap<ElmeBexApiConfig, TripPlannerApi>(0)

    fun createApi(config: ElmeBexApiConfig): TripPlannerApi {
        val clientBuilder = HttpClientBuilder()
        clientBuilder.connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        clientBuilder.readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        clientBuilder.writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        clientBuilder.callTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // Interceptors run in the order added, so decompression wraps the header and query steps.
        clientBuilder.interceptors().add(TransparentDecompressInterceptor)
        clientBuilder.interceptors().add(ClientHeadersInterceptor())
        // Appends the API key, version and locale as query parameters to every request
        clientBuilder.interceptors().add(Interceptor { chain: Interceptor.Chain ->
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
        val okHttpClient = clientBuilder.build()


        // The converter is built around the state held by ApiHolder, and the cast throws if that
        // holds another type.
        return Retrofit.Builder()
            .callFactory(okHttpClient)
            .baseUrl(config.baseApiUrl)
            .addConverterFactory(MoshiConverterFactory.create(ApiHolder.api.value as Moshi))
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
