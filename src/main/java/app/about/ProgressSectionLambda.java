package app.about;

import androidx.compose.foundation.ScrollState;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Deferred recomposition of ProgressSection with the given spec and action. The changed flags get
 * bit 1 set before going through RecomposeScopeImplKt.updateChangedFlags.
 */
public final class ProgressSectionLambda implements Function2 {
    public final ScrollState spec;
    public final Function0 action;
    public final int changed;

    public ProgressSectionLambda(ScrollState spec, Function0 action, int changed) {
        this.spec = spec;
        this.action = action;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        Composer composer = (Composer) value;
        ((Integer) obj).intValue();
        AboutPage.ProgressSection(this.spec, this.action, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
