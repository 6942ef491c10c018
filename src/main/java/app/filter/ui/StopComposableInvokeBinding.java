/*
 * A restart lambda that re-runs StopItem with the captured stop, its name and its click callback,
 * given a Composer and an Integer that is only unboxed.
 */
package app.filter.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import transit.model.Stop;

public final class StopComposableInvokeBinding implements Function2 {
    public final Stop stop;
    public final String name;
    public final Function0 onClick;
    public final int changed;

    public StopComposableInvokeBinding(Stop stop, String stopName, Function0 onClick, int i) {
        this.stop = stop;
        this.name = stopName;
        this.onClick = onClick;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // ORs 1 into the stored flags before they are normalized, so a stored 2 becomes 3.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        StopItemKt.StopItem(this.stop, this.name, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
