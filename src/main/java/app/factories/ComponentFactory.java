package app.factories;

import app.adapters.StateAdapter;
import compass.CompassSensor;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import app.state.RouteMapState;

import hu.torsalor.menetrend.App;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;

import kotlin.jvm.functions.Function0;

/**
 * Each invoke builds a new instance; nothing here caches the result.
 */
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
                // The builder must receive its adapters before RouteMapState is built from it.
                RouteMapState.RouteMapStateBuilder builder = new RouteMapState.RouteMapStateBuilder();
                builder.add(new StateAdapter());
                return new RouteMapState(builder);
            // Every kind other than 0, 1 or 2 yields the compatibility helper.
            default:
                return CompatibilityUtils.create();
        }
    }
}
