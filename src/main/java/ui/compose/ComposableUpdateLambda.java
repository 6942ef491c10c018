/*
 * Function2 that calls TintedIcon again with the captured modifier, taking the Composer from its
 * first argument and returning Unit.
 */
package ui.compose;

import kotlin.Unit;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ComposableUpdateLambda implements Function2 {
    public ComposableUpdateLambda(Modifier modifier, int changed) {
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Bit 0 is ORed into the captured mask before updateChangedFlags, so 2 becomes 3 and 1
        // stays 1.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

        TintedIconKt.TintedIcon(modifier, composer, flags);
        return Unit.INSTANCE;
    }

    public final int changed;
    public final Modifier modifier;
}
