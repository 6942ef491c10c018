package app.dropdown;

import core.Unit;
import androidx.compose.ui.d_2;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.Function0;
import functions.Function2;
import app.vehicle.VehicleDetailsComponents;

/**
 * {@link Function2} that dispatches based on {@link #kind} and re-invokes the matching
 * composable with the updated changed flags.
 */
public final class SwitchComposableWrapper implements Function2 {

    /** Dispatch kind: 0 calls UpdateActionButton, otherwise EmptyMessage. */
    public final int kind;

    /** Captured target object, cast by kind in invoke(). */
    public final Object target;

    /** Bitmask of changed parameters used for recomposition tracking. */
    public final int changed;

    /**
     * Creates a new SwitchComposableWrapper with the given parameters.
     */
    public SwitchComposableWrapper(int changed, int kind, Object target) {
        // The constructor takes changed first, then kind and target. This order differs from the
        // field order.
        super();
        this.kind = kind;
        this.target = target;
        this.changed = changed;
    }

    /**
     * Invokes this SwitchComposableWrapper.
     *
     * @param composer the composer
     * @param changed the changed flags
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        int kind = this.kind;
        Composer composer2 = (Composer) composer;
        Integer num = (Integer) changed;
        // Kind 0 requires a Function0 target. Every other kind casts the target for EmptyMessage.
        switch (kind) {
            case 0:
                // The passed flags value is ignored. Both branches build flags from the captured
                // mask with bit 0 forced on.
                num.intValue();
                int flags = BuildersKt.updateChangedFlags(this.changed | 1);
                DropdownMenuComposablesKt.UpdateActionButton((Function0) target, composer2, flags);
                return Unit.INSTANCE;
            default:
                num.getClass();
                flags = BuildersKt.updateChangedFlags(this.changed | 1);
                VehicleDetailsComponents.EmptyMessage((d_2) target, composer2, flags);
                return Unit.INSTANCE;
        }
    }
}
