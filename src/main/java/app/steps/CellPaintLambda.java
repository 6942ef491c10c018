/*
 * Replays an ItineraryComposables.drawWarningCard call. The constructor captures a walk segment, a
 * modifier, a tap callback, a content slot and the change flags. Each invoke with a Composer
 * forwards all of them, with adjusted flags, to drawWarningCard.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import itinerary.Segment;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CellPaintLambda implements Function2 {
    public final Modifier modifier;
    public final Segment.Connection.Walk segment;
    public final Function1 onTap;
    public final Function2 content;
    public final int changed;

    public CellPaintLambda(Modifier modifier, Segment.Connection.Walk segment, Function1 onTap, Function2 content, int changed) {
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
        // The int passed to invoke is read and discarded. The flags always come from the captured
        // value with bit 0 ORed in, run through updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        Function1 onTap = this.onTap;
        Function2 content = this.content;
        ItineraryComposables.drawWarningCard(this.modifier, this.segment, onTap, content, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
