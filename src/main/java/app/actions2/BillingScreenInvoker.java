/*
 * Compose restart lambda for the top-level billing screen, storing its state holder, three
 * booleans, a task scope and eleven callbacks so the runtime can recompose the screen by itself.
 * On invoke it casts the composer, ignores the incoming integer and calls the screen with every
 * stored value in constructor order. The screen takes two changed-flag words: the first gets bit 0
 * set before updateChangedFlags, and the second goes through updateChangedFlags unchanged.
 */
package app.actions2;

import coroutines.TaskScope;
import functions.EventSink;
import functions.Function0;
import functions.Function2;
import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;
import lang.Unit;
import app.compose.runtime.Composer;
import app.compose.runtime.MutableState;
import runtime.RuntimeHelpers;

public final class BillingScreenInvoker implements Function2 {

    public final MutableState state;
    public final boolean flagA;
    public final boolean flagB;
    public final boolean flagC;
    public final TaskScope scope;
    public final Function0 onPurchase;
    public final Function0 onRestore;
    public final Function0 onDismiss;
    public final EventSink onSelect;
    public final Function0 onClose;
    public final EventSink onChange;
    public final Function0 onRetry;
    public final Function0 onLink;
    public final Function0 onCancel;
    public final Function0 onConfirm;
    public final Function0 onFinish;
    public final int flags;
    /**
     * Second changed-flag word for the screen; unlike flags, it is not or-ed with 1 before it is
     * passed on.
     */
    public final int flagsExtra;

    public BillingScreenInvoker(MutableState state, boolean flagA, boolean flagB, boolean flagC, TaskScope scope, Function0 onPurchase, Function0 onRestore, Function0 onDismiss, EventSink onSelect, Function0 onClose, EventSink onChange, Function0 onRetry, Function0 onLink, Function0 onCancel, Function0 onConfirm, Function0 onFinish, int flags, int flagsExtra) {
        this.state = state;
        this.flagA = flagA;
        this.flagB = flagB;
        this.flagC = flagC;
        this.scope = scope;
        this.onPurchase = onPurchase;
        this.onRestore = onRestore;
        this.onDismiss = onDismiss;
        this.onSelect = onSelect;
        this.onClose = onClose;
        this.onChange = onChange;
        this.onRetry = onRetry;
        this.onLink = onLink;
        this.onCancel = onCancel;
        this.onConfirm = onConfirm;
        this.onFinish = onFinish;
        this.flags = flags;
        this.flagsExtra = flagsExtra;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        Composer composer = (Composer) p1;
        ((Integer) p2).intValue();
        int safeFlags = RuntimeHelpers.updateChangedFlags(this.flags | 1);
        int safeExtra = RuntimeHelpers.updateChangedFlags(this.flagsExtra);
        // Arguments follow constructor order; many neighbours are Function0 or EventSink, so a
        // swap would compile and wire the wrong callback to a button.
        BillingScreens.BillingScreen(
            this.state,
            this.flagA,
            this.flagB,
            this.flagC,
            this.scope,
            this.onPurchase,
            this.onRestore,
            this.onDismiss,
            this.onSelect,
            this.onClose,
            this.onChange,
            this.onRetry,
            this.onLink,
            this.onCancel,
            this.onConfirm,
            this.onFinish,
            composer,
            safeFlags,
            safeExtra
        );
        return Unit.INSTANCE;
    }
}
