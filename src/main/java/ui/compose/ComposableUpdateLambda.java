package ui.compose;

import kotlin.Unit;

import app.compose.runtime.BuildersKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class ComposableUpdateLambda implements Function2 {
    public ComposableUpdateLambda(androidx.compose.ui.d_2 modifier, int changed) {
        this.modifier = modifier;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).getClass();
        // Setting bit 0 marks the call as forced before the flags go to the composable.
        int flags = BuildersKt.updateChangedFlags(this.changed | 1);

        TintedIconKt.TintedIcon(modifier, composer, flags);
        return Unit.INSTANCE;
    }

    public final int changed;
    public final androidx.compose.ui.d_2 modifier;
}
