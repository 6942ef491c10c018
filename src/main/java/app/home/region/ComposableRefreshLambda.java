/*
 * Re-invokes RegionMenuComposables.SectionDivider with a Composer; the only captured state is the
 * $$changed flags, which get bit 0 set and go through updateChangedFlags first.
 */
package app.home.region;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function2;

import lang.Unit;

public final class ComposableRefreshLambda implements Function2 {
    public final int $$changed;

    public ComposableRefreshLambda(int $$changed) {
        this.$$changed = $$changed;
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        RegionMenuComposables.SectionDivider(BuildersKt.updateChangedFlags(this.$$changed | 1), (Composer) composer);

        return Unit.INSTANCE;
    }
}
