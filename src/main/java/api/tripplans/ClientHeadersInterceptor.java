/*
 * Adds a fixed set of client identification headers and a locale header to every outgoing request
 * before passing it down the chain.
 */
package api.tripplans;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;

public final class ClientHeadersInterceptor implements Interceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws java.io.IOException {
        Request.Builder builder = chain.request().newBuilder();
        builder.addHeader("X-Client-Name", "menetrend.app");
        builder.addHeader("X-Client-Platform", "android");
        builder.addHeader("X-Client-Version-Name", "2024.4.5.12957");
        builder.addHeader("X-Client-Version-Code", "12957");
        // The locale is read from a string resource on each call, so it follows the app's current
        // resource configuration rather than being fixed when the interceptor is built.
        String localeId = App.getInstance().getString(R.string.current_locale_id);
        builder.addHeader("X-Client-Locale", localeId);
        builder.addHeader("User-Agent", "menetrend.app/2024.4.5.12957 okhttp/4.12.0");
        return chain.proceed(builder.build());
    }
}
