package app.api2;

import com.squareup.moshi.Moshi;

import hu.torsalor.menetrend.colibri.common.adapters.HexColorAdapter;
import hu.torsalor.menetrend.colibri.common.adapters.InstantAdapter;
import hu.torsalor.menetrend.colibri.common.adapters.RouteIdAdapter;
import hu.torsalor.menetrend.colibri.common.adapters.StopIdAdapter;
import hu.torsalor.menetrend.colibri.common.adapters.TripIdAdapter;

public final class GsonProvider implements kotlin.jvm.functions.Function0 {
    @Override
    public final Object invoke() {
        // Adapter registration order matters where two adapters could claim the same type; the
        // earlier one is consulted first.
        Moshi.Builder builder = new Moshi.Builder();

        builder.add(new InstantAdapter());
        // Registered through a different builder method than the others (addLast), so the type adapters
        // below, e.g. RouteIdAdapter, claim their types before Kotlin reflection does.
        builder.addLast(new com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory());
        builder.add(new HexColorAdapter());
        builder.add(new RouteIdAdapter());
        builder.add(new StopIdAdapter());
        builder.add(new TripIdAdapter());

        return builder.build();
    }
}
