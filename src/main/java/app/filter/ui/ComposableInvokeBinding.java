/*
 * Re-invokes FilterOptionRowContent with the captured option and click callback, acting as the
 * two-argument restart lambda that receives a Composer.
 */
package app.filter.ui;

import app.compose.runtime.RecomposeFlags;
import app.compose.runtime.Composer;
import filters.FilterOption;
import functions.Function0;
import functions.Function2;
import kotlin.Unit;

public final class ComposableInvokeBinding implements Function2 {
    public final FilterOption option;
    public final Function0 onClick;
    public final int changed;

    public ComposableInvokeBinding(FilterOption filterOption, Function0 function0, int i) {
        this.option = filterOption;
        this.onClick = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // The second argument is only unboxed. Bit 0 is ORed into the stored flags before they are
        // normalized, so a stored changed value of 6 becomes 7.
        int updateChangedFlags = RecomposeFlags.updateChangedFlags(this.changed | 1);
        FilterOptionRowKt.FilterOptionRowContent(this.option, this.onClick, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
