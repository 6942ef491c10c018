package app.api2;

import E7.E_2;

import hu.torsalor.menetrend.colibri.common.adapters.HexColorAdapter;
import hu.torsalor.menetrend.colibri.common.adapters.InstantAdapter;
import hu.torsalor.menetrend.colibri.common.adapters.RouteIdAdapter;
import hu.torsalor.menetrend.colibri.common.adapters.StopIdAdapter;
import hu.torsalor.menetrend.colibri.common.adapters.TripIdAdapter;

public final class GsonProvider implements gb.a_2 {
    @Override
    public final Object a() {
        // Adapter registration order matters where two adapters could claim the same type; the
        // earlier one is consulted first.
        E_2.a_2 builder = new E_2.a_2();

        builder.b(new InstantAdapter());
        // Registered through a different builder method than the others, so it is not a plain type
        // adapter.
        builder.a(new c8.a_2());
        builder.b(new HexColorAdapter());
        builder.b(new RouteIdAdapter());
        builder.b(new StopIdAdapter());
        builder.b(new TripIdAdapter());

        return new E_2(builder);
    }
}
