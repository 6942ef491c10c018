/*
 * A restart lambda that re-runs FilterSortContent with the captured sorting options, the selected
 * option, the select callback and the reset callback. It takes a Composer and an Integer whose
 * value is ignored.
 */
package app.filter.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import filters.SortingOption;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.util.List;

public final class ListComposableInvokeBinding implements Function2 {
    public final List options;
    public final SortingOption selected;
    public final Function1 onSelect;
    public final Function0 onReset;
    public final int changed;

    public ListComposableInvokeBinding(List list, SortingOption sortingOption, Function1 function1, Function0 function0, int i) {
        this.options = list;
        this.selected = sortingOption;
        this.onSelect = function1;
        this.onReset = function0;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Bit 0 is ORed into the stored flags before updateChangedFlags runs, so a stored 0 is
        // passed on as the normalized form of 1.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        FilterSortContentKt.FilterSortContent(this.options, this.selected, this.onSelect, this.onReset, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
