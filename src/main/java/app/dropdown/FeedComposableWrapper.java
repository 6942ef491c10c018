package app.dropdown;

import core.Unit;
import foundation.DropdownModifier;
import app.ads2.AlertSize;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import app.compose.runtime.IntState;
import app.update.PackageReference;
import functions.Function0;
import functions.Function1;
import functions.Function2;

/**
 * {@link Function2} that re-invokes {@link DropdownMenuComposablesKt#UpdatePackageRow} with the
 * captured arguments and the updated changed flags.
 */
public final class FeedComposableWrapper implements Function2 {

    /** Scope passed to the composable. */
    public final DropdownModifier modifier;

    /** State holding the selected tab index. */
    public final IntState tabState;

    /** Holds the schedule and map lists. */
    public final UpdateData data;

    /** Text passed to the composable. */
    public final String title;

    /** Reference passed to the composable. */
    public final PackageReference packageReference;

    /** Ad size passed to the composable. */
    public final AlertSize alertSize;

    /** Text passed to the composable. */
    public final String subtitle;

    /** Flag passed to the composable. */
    public final boolean isExpanded;

    /** Callback passed to the composable. */
    public final Function0 onRowClick;

    /** Callback passed to the composable. */
    public final Function0 onDetailsClick;

    /** Callback passed to the composable. */
    public final Function1 onVersionChange;

    /** Callback passed to the composable. */
    public final Function0 onInstallClick;

    /** Callback passed to the composable. */
    public final Function1 onUpdateClick;

    /** Callback passed to the composable. */
    public final Function1 onCancelClick;

    /** Callback passed to the composable. */
    public final Function1 onRemoveClick;

    /** Callback passed to the composable. */
    public final Function0 onDismiss;

    /** Bitmask of changed parameters used for recomposition tracking. */
    public final int changedFlags;

    /** Second bitmask of changed parameters used for recomposition tracking. */
    public final int changedFlags1;

    /**
     * Creates a new FeedComposableWrapper with the given parameters.
     */
    public FeedComposableWrapper(DropdownModifier modifier,
                                 IntState tabIndex, UpdateData data, String title, PackageReference packageReference, AlertSize size,
                                 String subtitle, boolean isExpanded,
                                 Function0 onRowClick, Function0 onInstallClick, Function1 onVersionChange,
                                 Function0 onDetailsClick, Function1 onCancelClick, Function1 onUpdateClick,
                                 Function1 onRemoveClick, Function0 onDismiss,
                                 int changed,
                                 int changedFlags1) {
        // Only the title parameter keeps a matching field name. Every other field follows the
        // constructor's argument order.
        super();
        this.modifier = modifier;
        this.tabState = tabIndex;
        this.data = data;
        this.title = title;
        this.packageReference = packageReference;
        this.alertSize = size;
        this.subtitle = subtitle;
        this.isExpanded = isExpanded;
        this.onRowClick = onRowClick;
        // The parameter named onInstallClick is stored in onDetailsClick, and onDetailsClick is
        // stored in onInstallClick.
        this.onDetailsClick = onInstallClick;
        this.onVersionChange = onVersionChange;
        this.onInstallClick = onDetailsClick;
        // The parameter named onCancelClick is stored in onUpdateClick, and onUpdateClick is
        // stored in onCancelClick.
        this.onUpdateClick = onCancelClick;
        this.onCancelClick = onUpdateClick;
        this.onRemoveClick = onRemoveClick;
        this.onDismiss = onDismiss;
        this.changedFlags = changed;
        this.changedFlags1 = changedFlags1;
    }

    /**
     * Invokes this FeedComposableWrapper.
     *
     * @param composer the composer
     * @param changed the changed flags
     * @return {@link Unit#INSTANCE}
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        // The changed argument's value is not used. It must still be an Integer, or the cast
        // fails.
        Composer composer1 = (Composer) composer;
        ((Integer) changed).getClass();
        // OR-ing in 1 forces bit 0 on before the update. For example, 0b100 becomes 0b101. The
        // second mask below is passed without forcing that bit.
        int flags = BuildersKt.updateChangedFlags(this.changedFlags | 1);
        int flags1 = BuildersKt.updateChangedFlags(this.changedFlags1);
        Function1 onRemoveClick = this.onRemoveClick;
        Function0 onDismiss = this.onDismiss;
        // Arguments go to UpdatePackageRow in field order, so the swaps made in the constructor
        // reach it unchanged.
        DropdownMenuComposablesKt.UpdatePackageRow(modifier, tabState, data, title, packageReference, alertSize, subtitle, isExpanded, onRowClick, onDetailsClick, onVersionChange, onInstallClick, onUpdateClick, onCancelClick, onRemoveClick, onDismiss, composer1, flags, flags1);

        return Unit.INSTANCE;
    }
}
