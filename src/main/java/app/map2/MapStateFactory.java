package app.map2;

import com.squareup.moshi.Moshi;

/**
 * Supplies a fresh, default-built Moshi on every call, with no shared state.
 */
public final class MapStateFactory implements kotlin.jvm.functions.Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Moshi.Builder builder = new Moshi.Builder();
        return builder.build();
    }
}
