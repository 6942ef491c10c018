/*
 * Recomposition callback that redraws the station sheet. It keeps every argument of one
 * StationScreensKt.StationSheet call in final fields and, when invoked with a Composer, repeats
 * that call with the same values. The two int fields hold the flag words that go with the call,
 * and the Integer argument is unboxed and discarded.
 */
package mobility.station.ui;

import stdlib.Unit;

import maps.MapState;
import app.ads2.AlertSize;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import app.staticmap.StaticMapData;

import functions.Function0;
import functions.Function2;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;

import java.util.List;

public final class MainScreenContent implements Function2 {
    public final /* synthetic */ List $attributions;
    public final /* synthetic */ Function2 $onAttributionsClick;
    public final /* synthetic */ Function0 $onBikeClick;
    public final /* synthetic */ Function0 $onMapClick;
    public final /* synthetic */ Function0 $onMapsClick;
    public final /* synthetic */ Function0 $onOverviewClick;
    public final /* synthetic */ Function0 $onRefreshClick;
    public final /* synthetic */ Function0 $onRegionWarning;
    public final /* synthetic */ Function0 $onRentClick;
    public final /* synthetic */ Function0 $onStationClick;
    public final /* synthetic */ Function0 $onStationDetails;
    public final /* synthetic */ MapState $regionData;
    public final /* synthetic */ String $regionId;
    public final /* synthetic */ MobilityStation $station;
    public final /* synthetic */ StaticMapData $uiState;
    /**
     * These two flags are forwarded unchanged as StationSheet's fifth and sixth arguments, with
     * showStations first.
     */
    public final /* synthetic */ boolean $showAttribution;
    public final /* synthetic */ boolean $showStations;
    public final /* synthetic */ AlertSize $updateChangedFlags;
    /**
     * Flag words: $updated88$iv becomes the first flags argument and $updated131$iv the second.
     */
    public final /* synthetic */ int $updated131$iv;
    public final /* synthetic */ int $updated88$iv;

    /**
     * The constructor's parameter order differs from the field declaration order. Every handler
     * shares the type Function0, so swapping two handler arguments here would compile and pass the
     * wrong handler to StationSheet.
     */
    public MainScreenContent(MapState mapState, MobilityStation mobilityStation, StaticMapData staticMapData, List list, boolean z, boolean z2, AlertSize alertSize, String str, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, Function2 function2, Function0 function06, Function0 function07, Function0 function08, Function0 function09, int i, int i2) {
        this.$regionData = mapState;
        this.$station = mobilityStation;
        this.$uiState = staticMapData;
        this.$attributions = list;
        this.$showStations = z;
        this.$showAttribution = z2;
        this.$updateChangedFlags = alertSize;
        this.$regionId = str;
        this.$onStationClick = function0;
        this.$onRentClick = function02;
        this.$onStationDetails = function03;
        this.$onRegionWarning = function04;
        this.$onMapClick = function05;
        this.$onAttributionsClick = function2;
        this.$onOverviewClick = function06;
        this.$onMapsClick = function07;
        this.$onBikeClick = function08;
        this.$onRefreshClick = function09;
        this.$updated88$iv = i;
        this.$updated131$iv = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 1 is ORed into the first flag word before updateChangedFlags, while the second word
        // goes through updateChangedFlags without it. For example, a first word of 0b100 becomes
        // 0b101 before conversion.
        int access$updateChangedFlags = BuildersKt.updateChangedFlags(this.$updated88$iv | 1);
        int access$updateChangedFlags2 = BuildersKt.updateChangedFlags(this.$updated131$iv);
        // The arguments follow the constructor's parameter order, with the Composer and the two
        // converted words last.
        StationScreensKt.StationSheet(this.$regionData, this.$station, this.$uiState, this.$attributions, this.$showStations, this.$showAttribution, this.$updateChangedFlags, this.$regionId, this.$onStationClick, this.$onRentClick, this.$onStationDetails, this.$onRegionWarning, this.$onMapClick, this.$onAttributionsClick, this.$onOverviewClick, this.$onMapsClick, this.$onBikeClick, this.$onRefreshClick, composer, access$updateChangedFlags, access$updateChangedFlags2);
        return Unit.INSTANCE;
    }
}
