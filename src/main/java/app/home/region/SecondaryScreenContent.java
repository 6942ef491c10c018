/*
 * Holds the arguments of a RegionMenuComposables.RegionMenuItems call, so the menu items can be
 * drawn again from a Composer alone. The captured values are the title, region, route categories,
 * feature and state flags, event sink, two content slots and the feedback callback. It mirrors
 * MainScreenContent without the rewarded-ads and donate callbacks, and forwards both flag words
 * after the Composer.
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

public final class SecondaryScreenContent implements Function2 {
    public final boolean $adFreeState;
    public final boolean $adsEnabled;
    public final ContentFunction3 $contentFunction;
    public final EventSink $eventSink;
    public final boolean $mapsSupported;
    public final Function0 $onFeedback;
    public final boolean $realtimeAvailable;
    public final boolean $offlineMode;
    public final Region $region;
    public final List $routeCategories;
    public final String $selectedRegionId;
    public final String $title;
    public final boolean $updatesAvailable;
    public final Function2 $content;
    public final int $$changed;
    public final int $$default;

    /**
     * Six boolean parameters appear here, four of them adjacent, and swapping two would still
     * compile, so their order must stay in step with the RegionMenuItems call below.
     */
    public SecondaryScreenContent(String $title, Region $region, List $routeCategories, boolean $adsEnabled, boolean $mapsSupported, String $selectedRegionId, boolean $updatesAvailable, boolean $realtimeAvailable, boolean $offlineMode, boolean $adFreeState, EventSink $eventSink, Function2 $content, ContentFunction3 $contentFunction, Function0 $onFeedback, int $$changed, int $$default) {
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
        this.$$changed = $$changed;
        this.$$default = $$default;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // $$changed gets bit 0 before updateChangedFlags, while $$default passes through
        // updateChangedFlags without it, the same as in MainScreenContent.
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.$$changed | 1);
        int updateChangedFlags2 = BuildersKt.updateChangedFlags(this.$$default);
        ContentFunction3 contentFunction3 = this.$contentFunction;
        Function0 function0 = this.$onFeedback;
        // The Composer comes after all captured values and before the two flag words.
        RegionMenuComposables.RegionMenuItems(this.$title, this.$region, this.$routeCategories, this.$adsEnabled, this.$mapsSupported, this.$selectedRegionId, this.$updatesAvailable, this.$realtimeAvailable, this.$offlineMode, this.$adFreeState, this.$eventSink, this.$content, contentFunction3, function0, composer, updateChangedFlags, updateChangedFlags2);

        return Unit.INSTANCE;
    }
}
