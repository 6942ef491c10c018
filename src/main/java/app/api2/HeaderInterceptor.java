/*
 * Stamps every outgoing request with fixed client identification headers, the current locale
 * string resource and the API key from the app config, then sends the rebuilt request on down the
 * chain.
 */
package app.api2;

import okhttp3.Request;
import okhttp3.Response;

import config.ConfigManager;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;

public final class HeaderInterceptor implements okhttp3.Interceptor {
    @Override
    public final Response intercept(okhttp3.Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.header("X-Client-Name", "transitclient.example");
        builder.header("X-Client-Platform", "android");
        builder.header("X-Client-Version-Name", "2024.4.5.12957");
        builder.header("X-Client-Version-Code", "12957");
        // header() replaces any earlier value of the same name. The locale and the key are read
        // again on each request, so a config change applies to the next call.
        builder.header("X-Client-Locale", App.getInstance().getString(R.string.id_locale));
        builder.header("X-Api-Key", ConfigManager.INSTANCE.getAppConfig().getColibri().getApiKey());
        builder.header("User-Agent", "transitclient.example/2024.4.5.12957 okhttp/4.12.0");
        return chain.proceed(builder.build());
    }
}
