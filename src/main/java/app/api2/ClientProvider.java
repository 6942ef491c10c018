package app.api2;

import Ib.v_2;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class ClientProvider implements gb.a_2 {
    public final int type;

    public ClientProvider(int type) {
        this.type = type;
    }

    @Override
    public final Object a() {
        // Only type 0 builds a client; every other value falls through to the shared default
        // object, so an unknown type never throws.
        switch (type) {
            case 0:
                v_2.a_2 builder = new v_2.a_2();

                TimeUnit unit = TimeUnit.SECONDS;
                builder.a(unit);
                builder.b(unit);
                builder.c(unit);
                builder.d(unit);

                // Interceptors run in list order, so the logging interceptor sits ahead of the
                // header interceptor.
                Jb.a_2 logLoginterceptor = Jb.a_2.a;
                ArrayList interceptors = builder.c;
                interceptors.add(logLoginterceptor);
                interceptors.add(new HeaderInterceptor());
                return new v_2(builder);
            default:
                return Ta.s_2.a;
        }
    }
}
