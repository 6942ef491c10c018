/*
 * Restart callback that draws ActionRow again from the two booleans, the callback and the change
 * flags it captured. The Int argument is ignored except for its cast and unboxing.
 */
package app.dalvinex;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function0;
import functions.Function2;

import kotlincore.Unit;

public final class BooleanRecomposer implements Function2 {
    public final boolean checked;
    public final int changedFlags;
    public final boolean enabled;
    public final Function0 onAction;

    public BooleanRecomposer(boolean z, boolean z2, Function0 function0, int i) {
        this.checked = z;
        this.enabled = z2;
        this.onAction = function0;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The lowest bit is always ORed in, so stored flags of 0 reach updateChangedFlags as 1.
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.changedFlags | 1);
        PremiumScreenKt.ActionRow(this.checked, this.enabled, this.onAction, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
