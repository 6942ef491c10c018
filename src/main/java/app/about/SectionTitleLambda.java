package app.about;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Deferred recomposition of SectionTitle. The changed flags are ORed with 1 before RecomposeScopeImplKt.updateChangedFlags.
 */
public final class SectionTitleLambda implements Function2 {
    public final int titleId;
    public final int changed;

    public SectionTitleLambda(int titleId, int changed) {
        this.titleId = titleId;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        Composer composer = (Composer) value;
        ((Integer) obj).intValue();
        AboutPage.SectionTitle(this.titleId, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
