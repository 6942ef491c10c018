package app.dropdown;

import core.Unit;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.Function0;
import functions.Function2;

/**
 * {@link Function2} that re-invokes {@link DropdownMenuComposablesKt#PackageDetails} with the
 * captured arguments and the updated changed flags.
 */
public final class ToggleComposableWrapper implements Function2 {

    /** Menu item passed to the composable. */
    public final MenuItemModel item;

    /** Whether the item is in the checked state. */
    public final boolean isChecked;

    /** Callback passed to the composable. */
    public final Function0 onChecked;

    /** Callback passed to the composable. */
    public final Function0 onUnchecked;

    /** Callback passed to the composable. */
    public final Function0 onRetry;

    /** Bitmask of changed parameters used for recomposition tracking. */
    public final int changedFlags;

    /**
     * Creates a new ToggleComposableWrapper with the given parameters.
     */
    public ToggleComposableWrapper(MenuItemModel item, boolean isChecked, Function0 onChecked,
                                   Function0 onUnchecked, Function0 onRetry, int changed) {
        super();
        this.item = item;
        this.isChecked = isChecked;
        this.onChecked = onChecked;
        this.onUnchecked = onUnchecked;
        this.onRetry = onRetry;
        this.changedFlags = changed;
    }

    /**
     * Invokes this ToggleComposableWrapper.
     *
     * @param obj1 the composer
     * @param obj2 the changed flags
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke(Object obj1, Object obj2) {
        // The composer argument must be a Composer, and the second argument must be an Integer.
        Composer composer2 = (Composer) obj1;

        Integer num = (Integer) obj2;
        // The incoming flags are unboxed but not used.
        num.intValue();

        MenuItemModel menuItem = this.item;
        boolean isChecked = this.isChecked;
        Function0 onChecked = this.onChecked;
        Function0 onUnchecked = this.onUnchecked;
        Function0 onRetry = this.onRetry;

        // Bit 0 of the captured mask is forced on. For example, 0b1000 becomes 0b1001.
        int flags = BuildersKt.updateChangedFlags(this.changedFlags | 1);

        // The captured arguments are passed unchanged, so each recomposition sees the same item
        // and callbacks.
        DropdownMenuComposablesKt.PackageDetails(menuItem, isChecked, onChecked, onUnchecked, onRetry, composer2, flags);

        return Unit.INSTANCE;
    }
}
