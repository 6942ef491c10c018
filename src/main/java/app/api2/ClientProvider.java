package app.api2;

import okhttp3.OkHttpClient;

import java.util.List;
import java.util.concurrent.TimeUnit;

public final class ClientProvider implements kotlin.jvm.functions.Function0 {
    public final int type;

    public ClientProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        // Only type 0 builds a client; every other value falls through to the shared default
        // object, so an unknown type never throws.
        switch (type) {
            case 0:
                OkHttpClient.Builder builder = new OkHttpClient.Builder();

                TimeUnit unit = TimeUnit.SECONDS;
                builder.connectTimeout(unit);
                builder.readTimeout(unit);
                builder.writeTimeout(unit);
                builder.callTimeout(unit);

                // Interceptors run in list order, so the logging interceptor sits ahead of the
                // header interceptor.
                app.http2.TransparentDecompressInterceptor logLoginterceptor = app.http2.TransparentDecompressInterceptor.INSTANCE;
                List interceptors = builder.interceptors();
                interceptors.add(logLoginterceptor);
                interceptors.add(new HeaderInterceptor());
                return builder.build();
            default:
                return kotlin.Unit.INSTANCE;
        }
    }
}
