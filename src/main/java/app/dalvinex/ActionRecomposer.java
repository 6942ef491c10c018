/*
 * Restart callback that redraws the ProgressIndicator composable from the state, callback and
 * change flags captured at construction.
 */
package app.dalvinex;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import lazylayout.ActionState;

import functions.Function0;
import functions.Function2;

import kotlincore.Unit;

public final class ActionRecomposer implements Function2 {
    public final ActionState state;
    public final int changedFlags;
    public final Function0 onAction;

    public ActionRecomposer(ActionState actionState, Function0 function0, int i) {
        this.state = actionState;
        this.onAction = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The Int argument is unboxed and dropped, and only the stored flags are used, with the
        // lowest bit forced on. Stored flags of 6 reach updateChangedFlags as 7.
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.changedFlags | 1);
        PremiumScreenKt.ProgressIndicator(this.state, this.onAction, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
