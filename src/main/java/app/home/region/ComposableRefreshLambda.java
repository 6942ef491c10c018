package app.home.region;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

public final class ComposableRefreshLambda implements Function2 {
    public final int $$changed;

    public ComposableRefreshLambda(int $$changed) {
        this.$$changed = $$changed;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // replays SectionDivider; here the converted flags come before the composer, the reverse
        // of the other calls
        RegionMenuComposables.SectionDivider(RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1), (Composer) composer);

        return Unit.INSTANCE;
    }
}
