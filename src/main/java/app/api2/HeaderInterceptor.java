package app.api2;

import Ib.B_2;
import Ib.x_2;

import config.ConfigManager;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;

public final class HeaderInterceptor implements Ib.s_2 {
    /**
     * Adds identifying headers to every request, then passes the rebuilt request down the chain.
     */
    @Override
    public final B_2 a(Ob.f_2 chain) {
        x_2.a_2 builder = chain.e.b();
        builder.a("X-Client-Name", "transitclient.example");
        builder.a("X-Client-Platform", "android");
        builder.a("X-Client-Version-Name", "2024.4.5.12957");
        builder.a("X-Client-Version-Code", "12957");
        // Locale and API key are read on each request, so config changes apply without rebuilding
        // the client.
        builder.a("X-Client-Locale", App.getInstance().getString(R.string.id_locale));
        builder.a("X-Api-Key", ConfigManager.INSTANCE.getAppConfig().api.apiKey);
        builder.a("User-Agent", "transitclient.example/2024.4.5.12957 okhttp/4.12.0");
        return chain.b(builder.b());
    }
}
