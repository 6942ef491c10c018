/*
 * Holds every argument of a RegionMenuComposables.RegionMenuContent call, so the region menu can
 * be drawn again from only a Composer. The captured values are the title, region, route
 * categories, feature and state flags, event sink, two content slots, and the feedback,
 * rewarded-ads and donate callbacks. Invoking it forwards each value in the callee's parameter
 * order, then the Composer and both flag words.
 */
package app.home.region;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.ContentFunction3;
import functions.EventSink;
import functions.Function0;
import functions.Function2;

import lang.Unit;

import hu.torsalor.menetrend.config.entities.data.Region;

import java.util.List;

public final class MainScreenContent implements Function2 {
    public final boolean $adFreeState;
    public final boolean $adsEnabled;
    /**
     * $content and $contentFunction are the two content slots; they are passed on unchanged and
     * never called here.
     */
    public final ContentFunction3 $contentFunction;
    public final EventSink $eventSink;
    public final boolean $mapsSupported;
    public final Function0 $onDonate;
    public final Function0 $onFeedback;
    public final Function0 $onRewardedAds;
    public final boolean $realtimeAvailable;
    public final boolean $offlineMode;
    public final Region $region;
    public final List $routeCategories;
    public final String $selectedRegionId;
    public final String $title;
    public final boolean $updatesAvailable;
    public final Function2 $content;
    /**
     * $$changed and $$default are separate flag words, and both go through updateChangedFlags in
     * invoke.
     */
    public final int $$changed;
    public final int $$default;

    /**
     * The parameter order matches the call in invoke rather than the field order. Adding an
     * argument means updating the constructor, the fields and that call together.
     */
    public MainScreenContent(String $title, Region $region, List $routeCategories, boolean $adsEnabled, boolean $mapsSupported, String $selectedRegionId, boolean $updatesAvailable, boolean $realtimeAvailable, boolean $offlineMode, boolean $adFreeState, EventSink $eventSink, Function2 $content, ContentFunction3 $contentFunction, Function0 $onFeedback, Function0 $onRewardedAds, Function0 $onDonate, int $$changed, int $$default) {
        this.$title = $title;
        this.$region = $region;
        this.$routeCategories = $routeCategories;
        this.$adsEnabled = $adsEnabled;
        this.$mapsSupported = $mapsSupported;
        this.$selectedRegionId = $selectedRegionId;
        this.$updatesAvailable = $updatesAvailable;
        this.$realtimeAvailable = $realtimeAvailable;
        this.$offlineMode = $offlineMode;
        this.$adFreeState = $adFreeState;
        this.$eventSink = $eventSink;
        this.$content = $content;
        this.$contentFunction = $contentFunction;
        this.$onFeedback = $onFeedback;
        this.$onRewardedAds = $onRewardedAds;
        this.$onDonate = $onDonate;
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only $$changed gets bit 0 forced on; $$default is passed to updateChangedFlags without
        // that extra bit.
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags2 = BuildersKt.updateChangedFlags(this.$$default);
        Function0 function0 = this.$onRewardedAds;
        Function0 function02 = this.$onDonate;
        // Six boolean parameters appear here, four of them adjacent, so swapping two would still
        // compile; keep them aligned with RegionMenuContent's order, with the Composer and the two
        // flag words last.
        RegionMenuComposables.RegionMenuContent(this.$title, this.$region, this.$routeCategories, this.$adsEnabled, this.$mapsSupported, this.$selectedRegionId, this.$updatesAvailable, this.$realtimeAvailable, this.$offlineMode, this.$adFreeState, this.$eventSink, this.$content, this.$contentFunction, this.$onFeedback, function0, function02, composer, updateChangedFlags, updateChangedFlags2);

        return Unit.INSTANCE;
    }
}
