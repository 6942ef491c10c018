/*
 * Function2 that, given a Composer and an Integer, calls LabelText again with the modifier, label,
 * enabled flag and both flag words captured at construction, then returns Unit.
 */
package ui.compose;

import kotlin.Unit;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ComposableFlagsLambda implements Function2 {
    public ComposableFlagsLambda(Modifier modifier, String label, boolean enabled, int flags1, int flags2) {
        this.modifier = modifier;
        this.label = label;
        this.enabled = enabled;
        this.flagsA = flags1;
        this.flagsB = flags2;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Only flagsA gets bit 0 set before updateChangedFlags, so 6 becomes 7; flagsB goes
        // through unchanged.
        LabelTextKt.LabelText(modifier, label, enabled, composer, RecomposeScopeImplKt.updateChangedFlags(flagsA | 1), flagsB);
        return Unit.INSTANCE;
    }

    public final boolean enabled;
    public final int flagsA;
    public final int flagsB;
    public final String label;
    public final Modifier modifier;
}
