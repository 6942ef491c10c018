package api.tripplans;

import Ib.B_2;
import Ib.s_2;
import Ib.x_2;

import Ob.f_2;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.R;

/**
 * Adds client identification headers to each request passing through this interceptor; the locale
 * is read from resources on every call.
 */
public final class ClientHeadersInterceptor implements s_2 {
    @Override
    public final B_2 a(f_2 chain) {
        x_2.a_2 builder = chain.e.b();
        builder.a("X-Client-Name", "menetrend.app");
        builder.a("X-Client-Platform", "android");
        // The version also appears in User-Agent below; change both together.
        builder.a("X-Client-Version-Name", "2024.4.5.12957");
        builder.a("X-Client-Version-Code", "12957");
        String localeId = App.getInstance().getString(R.string.current_locale_id);
        builder.a("X-Client-Locale", localeId);
        builder.a("User-Agent", "menetrend.app/2024.4.5.12957 okhttp/4.12.0");
        return chain.b(builder.b());
    }
}
