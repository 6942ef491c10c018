/*
 * Replays ItineraryComposables.drawActionButton with the captured click callback whenever it is
 * invoked with a Composer.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DividerLambda implements Function2 {
    public final Function0 onClick;
    public final int changed;

    public DividerLambda(Function0 onClick, int changed) {
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Only the captured flags matter. Bit 0 is ORed in and the result goes through
        // updateChangedFlags, while the int passed to invoke is discarded.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ItineraryComposables.drawActionButton(this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
