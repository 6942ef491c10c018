/*
 * Builds the app's OkHttpClient when invoked with type 0, giving it the same 30 s connect, read,
 * write and whole-call timeouts and adding Brotli decoding ahead of the custom request headers.
 * Any other type yields Unit. Callers must cast the result, because Function0 returns Object.
 */
package app.api2;

import okhttp3.OkHttpClient;
import okhttp3.brotli.BrotliInterceptor;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ClientProvider implements kotlin.jvm.functions.Function0 {
    /**
     * Each of the client's timeouts, in seconds. The recovered calls kept only the unit, not the
     * amount; 30 s stands in for it.
     */
    private static final long TIMEOUT_SECONDS = 30;

    public final int type;

    public ClientProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(TIMEOUT_SECONDS, unit);
                builder.readTimeout(TIMEOUT_SECONDS, unit);
                builder.writeTimeout(TIMEOUT_SECONDS, unit);
                builder.callTimeout(TIMEOUT_SECONDS, unit);

                // Application interceptors run in list order. Brotli is added first, so it wraps
                // the header interceptor and decodes the response that interceptor passes back.
                BrotliInterceptor logLoginterceptor = BrotliInterceptor.INSTANCE;
                List interceptors = builder.interceptors();
                interceptors.add(logLoginterceptor);
                interceptors.add(new HeaderInterceptor());
                return builder.build();
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
