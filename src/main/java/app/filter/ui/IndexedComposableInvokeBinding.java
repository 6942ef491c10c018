/*
 * A restart lambda for one of two composables, chosen by index. 0 re-runs MapOptionRow with a
 * SortingOption and a click callback, and any other index re-runs FeatureItem with two strings.
 * The fields first and second are cast to the types that branch expects.
 */
package app.filter.ui;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.vehicle.VehicleDetailsComponentsKt;
import filters.SortingOption;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class IndexedComposableInvokeBinding implements Function2 {
    public final int index;
    public final Object first;
    public final Object second;
    public final int changed;

    /**
     * The constructor takes the changed flags first, then the index, then the two arguments, which
     * differs from the field order.
     */
    public IndexedComposableInvokeBinding(int flags, int index, final Object first, final Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
        this.changed = flags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.index;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Each branch ORs bit 0 into the stored flags before they are normalized, so a
                // stored 4 becomes 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                MapOptionRowKt.MapOptionRow((SortingOption) this.first, (Function0) this.second, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                VehicleDetailsComponentsKt.FeatureItem((String) this.first, (String) this.second, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
