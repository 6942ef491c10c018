package app.about;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Deferred recomposition of ActionRow with its three actions. The changed flags get bit 1 set
 * before going through RecomposeScopeImplKt.updateChangedFlags.
 */
public final class ActionRowLambda implements Function2 {
    public final Function0 primary;
    public final Function0 secondary;
    public final Function0 trailing;
    public final int changed;

    public ActionRowLambda(Function0 primary, Function0 secondary, Function0 trailing, int changed) {
        this.primary = primary;
        this.secondary = secondary;
        this.trailing = trailing;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        Composer composer = (Composer) value;
        ((Integer) obj).intValue();
        AboutPage.ActionRow(this.primary, this.secondary, this.trailing, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
