/*
 * Compose restart lambda for the billing content panel, holding every argument the panel needs so
 * the runtime can run it again on its own. On invoke it casts the first argument to the composer,
 * unboxes and ignores the second, then calls the panel with the stored values in constructor
 * order. These are followed by the composer and the stored flags with bit 0 set, after
 * updateChangedFlags.
 */
package app.actions2;

import functions.EventSink;
import functions.Function0;
import functions.Function2;
import hu.torsalor.menetrend.config.entities.app.IapAnnouncementConfig;
import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;
import lang.Unit;
import app.compose.runtime.Composer;
import runtime.RuntimeHelpers;

public final class BillingPanelInvoker implements Function2 {

    public final BillingState state;
    public final boolean flag;
    public final IapAnnouncementConfig config;
    /**
     * A boxed Long that is handed to the panel without any check, so null reaches the panel as
     * null.
     */
    public final Long id;
    public final Function0 onAction;
    public final EventSink onSelect;
    public final EventSink onChange;
    public final Function0 onDismiss;
    public final Function0 onClose;
    public final int flags;

    public BillingPanelInvoker(BillingState state, boolean flag, IapAnnouncementConfig config, Long id, Function0 onAction, EventSink onSelect, EventSink onChange, Function0 onDismiss, Function0 onClose, int flags) {
        this.state = state;
        this.flag = flag;
        this.config = config;
        this.id = id;
        this.onAction = onAction;
        this.onSelect = onSelect;
        this.onChange = onChange;
        this.onDismiss = onDismiss;
        this.onClose = onClose;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int safeFlags = RuntimeHelpers.updateChangedFlags(this.flags | 1);
        // Argument order must match the panel's parameter list exactly; several neighbours share a
        // type, so a swapped pair would still compile.
        BillingScreens.BillingContent(
            this.state,
            this.flag,
            this.config,
            this.id,
            this.onAction,
            this.onSelect,
            this.onChange,
            this.onDismiss,
            this.onClose,
            composer,
            safeFlags
        );
        return Unit.INSTANCE;
    }
}
