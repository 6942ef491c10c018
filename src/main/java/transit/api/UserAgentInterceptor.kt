/*
 * Stamps every request passing through it with fixed client name, platform, version and user-agent
 * headers, plus the language of the app's default locale. It then hands the rebuilt request on
 * down the chain.
 */
package transit.api

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.Interceptor.Chain
import app.routing.DefaultLocale

class UserAgentInterceptor(val client: ApiClient) : Interceptor {
    override fun intercept(chain: Chain): Response {
        val request = chain.request().newBuilder()
            .apply {
                header("X-Client-Name", "client.example")
                header("X-Client-Platform", "android")
                header("X-Client-Version-Name", "2024.4.5.12957")
                header("X-Client-Version-Code", 12957.toString())
                // header() replaces any earlier value, and the locale is read on each request, so
                // a locale change applies to later requests.
                header("X-Client-Locale", DefaultLocale.locale.language)
                header("User-Agent", "client.example/2024.4.5.12957 okhttp/4.12.0")
            }
            .build()
        return chain.proceed(request)
    }
}
