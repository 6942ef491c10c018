package app.about;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

/**
 * Deferred recomposition of SettingsRow. The changed flags are ORed with 1 before RecomposeScopeImplKt.updateChangedFlags and
 * passed on, and the Integer argument is read but otherwise ignored.
 */
public final class SettingsRowLambda implements Function2 {
    public final int titleRes;
    public final int summaryRes;
    public final Function0 onClick;
    public final int changed;

    public SettingsRowLambda(int titleRes, int summaryRes, Function0 onClick, int changed) {
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.onClick = onClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object value, Object obj) {
        Composer composer = (Composer) value;
        ((Integer) obj).intValue();
        AboutPage.SettingsRow(this.titleRes, this.summaryRes, this.onClick, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
