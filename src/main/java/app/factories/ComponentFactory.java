/*
 * Supplies components by kind: a compass sensor bound to the application, a map marker icon from a
 * drawable resource, or a Moshi instance that knows the transit reference adapters. Any other kind
 * gets the CompatibilityUtils singleton. Kinds 0 and 2 construct a new object on each call, so
 * callers that want one instance must keep the result.
 */
package app.factories;

import transit.moshi.TransitReferencesAdapterFactory;
import compass.CompassSensor;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.squareup.moshi.Moshi;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;

import kotlin.jvm.functions.Function0;

public final class ComponentFactory implements Function0 {
    public final int kind;

    public ComponentFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                return new CompassSensor(App.getInstance());
            case 1:
                return IconFactory.getInstance(App.getInstance()).fromResource(2131231163);
            case 2:
                // The builder must receive its adapters before the Moshi is built from it.
                Moshi.Builder builder = new Moshi.Builder();
                builder.add(new TransitReferencesAdapterFactory());
                return builder.build();
            default:
                return CompatibilityUtils.INSTANCE;
        }
    }
}
