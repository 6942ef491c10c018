/*
 * Restart callback for WatcherScreen. Each invoke draws the screen again with the state, the five
 * Function0 callbacks, the EventSink and the change flags captured at construction.
 */
package app.dalvinex;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.EventSink;
import functions.Function0;
import functions.Function2;

import kotlincore.Unit;

public final class ScreenRecomposer implements Function2 {
    public final int changedFlags;
    public final WelroZoState viewModel;
    public final Function0 onBack;
    public final Function0 onSave;
    public final Function0 onRefresh;
    public final Function0 onRetry;
    public final Function0 onSelect;
    public final EventSink onNavigate;

    public ScreenRecomposer(WelroZoState welroZoState, Function0 function0, Function0 function02, Function0 function03, Function0 function04, Function0 function05, EventSink eventSink, int i) {
        this.viewModel = welroZoState;
        this.onBack = function0;
        this.onSave = function02;
        this.onRefresh = function03;
        this.onRetry = function04;
        // The constructor's fifth Function0 becomes onSelect and is passed sixth to WatcherScreen,
        // after the state. Reordering either side would swap callbacks.
        this.onSelect = function05;
        this.onNavigate = eventSink;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only the stored flags are used, with the lowest bit forced on. The Int argument is
        // checked by its cast and then dropped.
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.changedFlags | 1);
        PremiumScreenKt.WatcherScreen(this.viewModel, this.onBack, this.onSave, this.onRefresh, this.onRetry, this.onSelect, this.onNavigate, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
