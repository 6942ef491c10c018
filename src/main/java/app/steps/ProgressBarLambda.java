/*
 * Replays ItineraryComposables.drawLeg for a single stop. It captures the modifier, the stop,
 * three plain callbacks and the change flags, and forwards them with adjusted flags whenever it is
 * invoked with a Composer.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import itinerary.Segment;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ProgressBarLambda implements Function2 {
    public final Modifier modifier;
    public final Segment.Stop stop;
    /**
     * The three callbacks share one type, so only their position tells drawLeg which action is
     * which. Keep the constructor order and the call order aligned.
     */
    public final Function0 onPrimary;
    public final Function0 onSecondary;
    public final Function0 onTertiary;
    public final int changed;

    public ProgressBarLambda(Modifier modifier, Segment.Stop stop, Function0 onPrimary, Function0 onSecondary, Function0 onTertiary, int changed) {
        this.modifier = modifier;
        this.stop = stop;
        this.onPrimary = onPrimary;
        this.onSecondary = onSecondary;
        this.onTertiary = onTertiary;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The invoke argument is ignored. The captured flags, with bit 0 set, go through
        // updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function0 onSecondary = this.onSecondary;
        Function0 onTertiary = this.onTertiary;
        ItineraryComposables.drawLeg(this.modifier, this.stop, this.onPrimary, onSecondary, onTertiary, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
