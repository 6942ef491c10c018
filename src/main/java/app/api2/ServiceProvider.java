/*
 * For type 0, creates the Retrofit ApiService bound to the configured base URL, the lazily built
 * OkHttpClient and a Moshi-backed JSON converter. Type 1 yields Unit. Every other type yields a
 * Compose mutable state holding false, compared by structural equality.
 */
package app.api2;

import androidx.compose.runtime.SnapshotStateKt;

import com.squareup.moshi.Moshi;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import retrofit2.converter.moshi.MoshiConverterFactory;

import java.util.Objects;

public final class ServiceProvider implements kotlin.jvm.functions.Function0 {
    public final int type;

    public ServiceProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object invoke() {
        switch (type) {
            case 0:
                {
                    String baseUrl = config.ConfigManager.INSTANCE.getAppConfig().getColibri().getBaseApiUrl();

                    Retrofit.Builder builder = new Retrofit.Builder();
                    // Reading the lazy value builds the client on first use. The service then
                    // reuses the client held by that lazy, along with its timeouts and
                    // interceptors.
                    OkHttpClient client = (OkHttpClient) ApiService.Holder.lazyClient.getValue();
                    Objects.requireNonNull(client, "client == null");
                    builder.client(client);
                    builder.baseUrl(baseUrl);
                    Object value = ApiHolder.INSTANCE.getApi().getValue();
                    Moshi routeMapState = (Moshi) value;
                    // The Moshi instance from the holder, with whatever adapters it carries,
                    // decides how response and request bodies map to and from JSON.
                    MoshiConverterFactory gsonConverterFactory = MoshiConverterFactory.create(routeMapState);
                    builder.addConverterFactory(gsonConverterFactory);
                    return (ApiService) builder.build().create(ApiService.class);
                }
            case 1:
                return kotlin.Unit.INSTANCE;
            default:
                return SnapshotStateKt.mutableStateOf(Boolean.FALSE, SnapshotStateKt.structuralEqualityPolicy());
        }
    }
}
