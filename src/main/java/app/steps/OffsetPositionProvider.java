/*
 * Turns a Density into an IntOffset. The x value is 28 passed through toPx, times fraction, minus
 * an inset of 3 passed through toPx. The y value is minus that inset. Both are rounded to whole
 * pixels.
 */
package app.steps;

import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntOffset;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;
import ui.layout.CoroutineUtilsKt;

public final class OffsetPositionProvider implements Function1 {
    public final float fraction;

    public OffsetPositionProvider(float fraction) {
        this.fraction = fraction;
    }

    @Override
    public final Object invoke(Object o) {
        Density density = (Density) o;
        float offset = density.toPx(28) * fraction;
        float inset = 3;
        // With density 2 and fraction 0.5, the offset is 56*0.5=28 and the inset is 6, giving x=22
        // and y=-6; x is rounded once, after subtracting.
        long packed = CoroutineUtilsKt.packIntOffset(MathKt.roundToInt(offset - density.toPx(inset)),
                -MathKt.roundToInt(density.toPx(inset)));
        return new IntOffset(packed);
    }
}
