/*
 * Captures the arguments of a RegionMenuComposables.FeedbackRow call, so the row can be drawn
 * again later from just a Composer with the same label, enabled state, click handler and flags.
 */
package app.home.region;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function0;
import functions.Function2;

import lang.Unit;

public final class ComposableButtonLambda implements Function2 {
    public final String $label;
    public final boolean $enabled;
    public final Function0 $onClick;
    public final int $$changed;

    public ComposableButtonLambda(String $label, boolean $enabled, Function0 $onClick, int $$changed) {
        this.$label = $label;
        this.$enabled = $enabled;
        this.$onClick = $onClick;
        this.$$changed = $$changed;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The stored flags get bit 0 set and pass through updateChangedFlags before the call; the
        // Integer argument is only unboxed, so a null one throws NullPointerException.
        int updateChangedFlags = BuildersKt.updateChangedFlags(this.$$changed | 1);
        RegionMenuComposables.FeedbackRow(this.$label, this.$enabled, this.$onClick, composer, updateChangedFlags);

        return Unit.INSTANCE;
    }
}
