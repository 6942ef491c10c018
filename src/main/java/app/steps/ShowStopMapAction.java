/*
 * Restart lambda for StepIndicator. Given a Composer, it redraws the step marker with the captured
 * modifier, first/last/highlighted flags, line colour and the optional colours above and below.
 * The second argument is ignored. colorAbove and colorBelow are nullable Integers passed through
 * unchanged, while the other values are primitives.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ShowStopMapAction implements Function2 {
    public final Modifier modifier;
    public final boolean first;
    public final boolean last;
    public final boolean highlighted;
    public final int lineColor;
    public final Integer colorAbove;
    public final Integer colorBelow;
    public final int changed;

    public ShowStopMapAction(Modifier modifier, boolean first, boolean last, boolean highlighted, int lineColor,
            Integer colorAbove, Integer colorBelow, int changed) {
        this.modifier = modifier;
        this.first = first;
        this.last = last;
        this.highlighted = highlighted;
        this.lineColor = lineColor;
        this.colorAbove = colorAbove;
        this.colorBelow = colorBelow;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        // Bit 0 is set on the captured flags before updateChangedFlags, marking this restart as
        // forced in the Compose recompose pattern.
        int flags = RecomposeScopeImplKt.updateChangedFlags(changed | 1);
        Integer colorAbove = this.colorAbove;
        Integer colorBelow = this.colorBelow;
        // Arguments follow StepIndicator's parameter order, so any change to that signature must
        // be mirrored here and in the fields.
        StepIndicatorKt.StepIndicator(modifier, first, last, highlighted, lineColor, colorAbove, colorBelow, composer, flags);
        return Unit.INSTANCE;
    }
}
