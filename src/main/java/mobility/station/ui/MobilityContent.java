/*
 * Recomposition callback for the station details screen. It stores the arguments of one
 * StationScreensKt.StationDetails call, repeats that call with the same values whenever it is
 * invoked with a Composer, and returns Unit.
 */
package mobility.station.ui;

import stdlib.Unit;

import app.ads2.AlertSize;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import app.staticmap.StaticMapData;

import functions.Function0;
import functions.Function2;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;

public final class MobilityContent implements Function2 {
    public final /* synthetic */ Function2 $onAttributionsClick;
    public final /* synthetic */ Function0 $onBack;
    public final /* synthetic */ Function0 $onDetailsClick;
    public final /* synthetic */ Function0 $onMapClick;
    public final /* synthetic */ Function0 $onRefreshClick;
    public final /* synthetic */ Function0 $onRentClick;
    public final /* synthetic */ String $regionId;
    public final /* synthetic */ StaticMapData $safeRegionData;
    public final /* synthetic */ MobilityStation $station;
    public final /* synthetic */ AlertSize $uiState;
    public final /* synthetic */ int $updated102$iv;
    /**
     * The two flag words feed the last two arguments of StationDetails.
     */
    public final /* synthetic */ int $updated89$iv;

    /**
     * The five Function0 handlers share one type, so their order here must match StationDetails'
     * parameters; a swap would still compile but pass the wrong handler.
     */
    public MobilityContent(MobilityStation mobilityStation, StaticMapData staticMapData, AlertSize alertSize, String str, Function0 function0, Function2 function2, Function0 function02, Function0 function03, Function0 function04, Function0 function05, int i, int i2) {
        this.$station = mobilityStation;
        this.$safeRegionData = staticMapData;
        this.$uiState = alertSize;
        this.$regionId = str;
        this.$onBack = function0;
        this.$onAttributionsClick = function2;
        this.$onMapClick = function02;
        this.$onRentClick = function03;
        this.$onDetailsClick = function04;
        this.$onRefreshClick = function05;
        this.$updated89$iv = i;
        this.$updated102$iv = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is ORed into $updated89$iv before updateChangedFlags, while $updated102$iv is
        // converted as it is; the Integer argument is ignored.
        int access$updateChangedFlags = BuildersKt.updateChangedFlags(this.$updated89$iv | 1);
        int access$updateChangedFlags2 = BuildersKt.updateChangedFlags(this.$updated102$iv);
        StationScreensKt.StationDetails(this.$station, this.$safeRegionData, this.$uiState, this.$regionId, this.$onBack, this.$onAttributionsClick, this.$onMapClick, this.$onRentClick, this.$onDetailsClick, this.$onRefreshClick, composer, access$updateChangedFlags, access$updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
