package app.map.layers;

import com.mapbox.mapboxsdk.annotations.IconFactory;

import kotlin.jvm.functions.Function0;

import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;

public final class ValueSupplier implements Function0 {

    public final int kind;

    public ValueSupplier(int kind) {
        this.kind = kind;
    }

    // Supplies the value selected by kind when invoked.
    @Override
    public final Object invoke() {
        switch (kind) {

            case 0:
                return IconFactory.fromResource(2131231164);

            default:
                return CompatibilityUtils.getPlatformInfo();
        }
    }

}
