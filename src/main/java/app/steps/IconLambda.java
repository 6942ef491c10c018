/*
 * Replays ItineraryComposables.drawCard for one trip. It passes the captured modifier, the trip, a
 * selection callback, a content block and adjusted change flags each time it is invoked with a
 * Composer.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import content.ContentBlock;
import itinerary.Trip;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class IconLambda implements Function2 {
    public final Modifier modifier;
    public final Trip trip;
    public final Function1 onSelect;
    public final ContentBlock block;
    public final int changed;

    public IconLambda(Modifier modifier, Trip trip, Function1 onSelect, ContentBlock block, int changed) {
        this.modifier = modifier;
        this.trip = trip;
        this.onSelect = onSelect;
        this.block = block;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Only the captured flags are used. Bit 0 is set and the value goes through
        // updateChangedFlags, while the invoke argument is read and dropped.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ContentBlock block = this.block;
        ItineraryComposables.drawCard(this.modifier, this.trip, this.onSelect, block, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
