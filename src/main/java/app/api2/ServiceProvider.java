package app.api2;

import A.G0_2;

import E7.E_2;

import Ib.v_2;

import U.A1_2;

import fc.H_2;

import java.util.Objects;

public final class ServiceProvider implements gb.a_2 {
    public final int type;

    public ServiceProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object a() {
        switch (type) {
            case 0:
                {
                    // Base URL and client are read at call time, so the configuration must be
                    // loaded before the first service is built.
                    String baseUrl = config.ConfigManager.INSTANCE.getAppConfig().getColibri().getBaseApiUrl();

                    H_2.b_2 builder = new H_2.b_2();
                    v_2 client = (v_2) ApiService.Holder.lazyClient.getValue();
                    // Fails fast with a clear message instead of letting the builder hold a null
                    // client.
                    Objects.requireNonNull(client, "client == null");
                    builder.a = client;
                    builder.a(baseUrl);
                    Object value = JsonHolder.parser.getValue();
                    E_2 routeMapState = (E_2) value;
                    // The converter factory uses the same shared JSON parser as the rest of the
                    // app, keeping adapters consistent.
                    gc.a_2 gsonConverterFactory = new gc.a_2(routeMapState);
                    builder.c.add(gsonConverterFactory);
                    return (ApiService) builder.b().b(ApiService.class);
                }
            case 1:
                return Ta.s_2.a;
            default:
                // Any type other than 0 or 1 yields a state holder seeded with false.
                return G0_2.Q(Boolean.FALSE, A1_2.b);
        }
    }
}
