/*
 * Restart callback for WatcherContent. It redraws the content from an ActionState, the
 * WelroZoState, four Function0 callbacks, an EventSink and the change flags captured at
 * construction. The ActionState comes first in both the constructor and the call.
 */
package app.dalvinex;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import lazylayout.ActionState;

import functions.EventSink;
import functions.Function0;
import functions.Function2;

import kotlincore.Unit;

public final class ScreenRecomposerWithState implements Function2 {
    public final ActionState state;
    public final int changedFlags;
    public final WelroZoState viewModel;
    public final Function0 onBack;
    public final Function0 onSave;
    public final Function0 onRefresh;
    public final Function0 onSelect;
    public final EventSink onNavigate;

    public ScreenRecomposerWithState(ActionState actionState, WelroZoState welroZoState, Function0 function0, Function0 function02, Function0 function03, Function0 function04, EventSink eventSink, int i) {
        this.state = actionState;
        this.viewModel = welroZoState;
        this.onBack = function0;
        this.onSave = function02;
        this.onRefresh = function03;
        this.onSelect = function04;
        this.onNavigate = eventSink;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Stored flags of 8 reach updateChangedFlags as 9, because the lowest bit is always ORed
        // in; the incoming Int plays no part.
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.changedFlags | 1);
        PremiumScreenKt.WatcherContent(this.state, this.viewModel, this.onBack, this.onSave, this.onRefresh, this.onSelect, this.onNavigate, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
