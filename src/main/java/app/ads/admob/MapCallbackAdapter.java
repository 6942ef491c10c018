/*
 * Adapts one target object to three unrelated callback interfaces. Which callback works depends on
 * the target's type: map-ready runs it as an AdFreeDateAction, an attribution change hands it map
 * and list as a Function2, and evaluate unwraps it as a SentryValue. Calling a callback whose cast
 * does not fit the target throws ClassCastException.
 */
package app.ads.admob;

import app.compose.runtime.MapHandle;

import app.staticmap.StaticMapData;

import app.kotlinlib.Intrinsics;

import app.ui.anim.AdFreeDateAction;

import functions.Function2;

import maps.OnMapReadyCallback;

import hu.torsalor.menetrend.ui.common.staticmap.widget.StaticMapView;

import io.sentry.SentryValue;

import io.sentry.util.LazyEvaluator;

import java.util.List;

public final class MapCallbackAdapter implements OnMapReadyCallback, StaticMapView.Listener, LazyEvaluator.Evaluator {
    public final Object target;

    public MapCallbackAdapter(Object obj) {
        this.target = obj;
    }

    @Override
    public void onMapReady(MapHandle mapHandle) {
        ((AdFreeDateAction) this.target).run();
    }

    @Override
    public void onAttributionsChanged(StaticMapData staticMapData, List list) {
        // Both arguments are checked first, so a null map or list throws before the target runs.
        Intrinsics.checkNotNullParameter(staticMapData, "map");
        Intrinsics.checkNotNullParameter(list, "attributions");
        ((Function2) this.target).invoke(staticMapData, list);
    }

    @Override
    public Object evaluate() {
        return SentryValue.unwrap((SentryValue) this.target);
    }
}
