/*
 * Replays ItineraryComposables.drawCo2Badge with the captured modifier, CO2 data and click
 * callback whenever it is invoked with a Composer. It forwards exactly what HeaderLambda forwards.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import routes.Co2Data;

public final class SectionLambda implements Function2 {
    public final Modifier modifier;
    public final Co2Data co2;
    public final Function0 onClick;
    public final int changed;

    public SectionLambda(Modifier modifier, Co2Data co2, Function0 onClick, int changed) {
        this.modifier = modifier;
        this.co2 = co2;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // The int passed to invoke is discarded. Bit 0 is ORed into the captured flags before
        // updateChangedFlags.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ItineraryComposables.drawCo2Badge(this.modifier, this.co2, this.onClick, composer, changedFlags);
        return Unit.INSTANCE;
    }
}
