/*
 * Function2 that, given a Composer and an Integer, calls IconLabelRow again with the modifier and
 * text captured at construction, then returns Unit.
 */
package ui.compose;

import kotlin.Unit;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;

public final class ComposableTextLambda implements Function2 {
    public ComposableTextLambda(Modifier modifier, String text, int changed) {
        this.modifier = modifier;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // The Integer argument is ignored apart from its cast; the flags come from the captured
        // mask with bit 0 set, so 0 becomes 1.
        int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

        IconLabelRowKt.IconLabelRow(modifier, text, composer, flags);
        return Unit.INSTANCE;
    }

    public final int changed;
    public final Modifier modifier;
    public final String text;
}
