/*
 * A restart lambda that re-runs StationItem for one mobility station, passing its display name and
 * four callbacks in a fixed order: click, favorite, route and details. All four callbacks share
 * the Function0 type, so swapping constructor arguments compiles but passes a callback to the
 * wrong StationItem parameter.
 */
package app.filter.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import kotlin.Unit;

public final class MobilityStationComposableInvokeBinding implements Function2 {
    public final MobilityStation station;
    public final String name;
    public final Function0 onClick;
    public final Function0 onFavorite;
    public final Function0 onRoute;
    public final Function0 onDetails;
    public final int changed;

    public MobilityStationComposableInvokeBinding(MobilityStation mobilityStation, String str, Function0 function0, Function0 function02, Function0 function03, Function0 function04, int i) {
        this.station = mobilityStation;
        this.name = str;
        this.onClick = function0;
        this.onFavorite = function02;
        this.onRoute = function03;
        this.onDetails = function04;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Integer argument is unboxed and discarded. Only the stored flags, with bit 0 set,
        // reach StationItem.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        StationItemKt.StationItem(this.station, this.name, this.onClick, this.onFavorite, this.onRoute, this.onDetails, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
