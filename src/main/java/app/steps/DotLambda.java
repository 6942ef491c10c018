/*
 * Replays an ItineraryComposables.drawWalkRow call for a transfer segment. It captures the
 * modifier, the segment, a tap callback, a content slot and the change flags, then forwards them
 * all with adjusted flags each time it is invoked with a Composer.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import itinerary.Segment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class DotLambda implements Function2 {
    public final Modifier modifier;
    public final Segment.Connection.Transfer segment;
    public final Function1 onTap;
    public final Function2 content;
    public final int changed;

    public DotLambda(Modifier modifier, Segment.Connection.Transfer segment, Function1 onTap, Function2 content, int changed) {
        this.modifier = modifier;
        this.segment = segment;
        this.onTap = onTap;
        this.content = content;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The argument passed to invoke is ignored. The captured flags, with bit 0 set, run
        // through updateChangedFlags before the call.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function1 onTap = this.onTap;
        Function2 content = this.content;
        ItineraryComposables.drawWalkRow(this.modifier, this.segment, onTap, content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
