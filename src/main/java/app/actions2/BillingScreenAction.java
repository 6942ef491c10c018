/*
 * Restart callback that redraws the whole billing state content from a snapshot of what it needs:
 * the active-flag state holder, the loader and error switches, and ten handlers for close, retry,
 * plan choice, purchase, announcement choice, restore, subscription management, rating, sharing
 * and support. invoke forwards them all in constructor order, with the composer taken from its
 * first argument.
 */
package app.actions2;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import app.compose.runtime.MutableState;

import functions.EventSink;
import functions.Function0;
import functions.Function2;

import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;

import core.Unit;

public final class BillingScreenAction implements Function2 {
    /**
     * Two flag words are kept because StateContent takes two; only the first gets bit 1 set in
     * invoke.
     */
    public final int changed;
    public final int changed1;
    public final MutableState activeFlag;
    public final boolean showLoader;
    public final boolean showError;
    public final Function0 onClose;
    public final Function0 onRetry;
    public final EventSink onPlanSelected;
    public final Function0 onPurchase;
    public final EventSink onAnnouncementSelected;
    public final Function0 onRestore;
    public final Function0 onManageSubscriptions;
    public final Function0 onRate;
    public final Function0 onShare;
    public final Function0 onSupport;

    /**
     * Parameters come in the order StateContent takes them. Most handlers share the type
     * Function0, so swapping two here would wire a button to the wrong action without any compile
     * error.
     */
    public BillingScreenAction(MutableState mutableState, boolean z, boolean z2, Function0 function0, Function0 function02, EventSink eventSink, Function0 function03, EventSink eventSink2, Function0 function04, Function0 function05, Function0 function06, Function0 function07, Function0 function08, int i, int i2) {
        this.activeFlag = mutableState;
        this.showLoader = z;
        this.showError = z2;
        this.onClose = function0;
        this.onRetry = function02;
        this.onPlanSelected = eventSink;
        this.onPurchase = function03;
        this.onAnnouncementSelected = eventSink2;
        this.onRestore = function04;
        this.onManageSubscriptions = function05;
        this.onRate = function06;
        this.onShare = function07;
        this.onSupport = function08;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BillingScreens.StateContent(this.activeFlag, this.showLoader, this.showError, this.onClose, this.onRetry, this.onPlanSelected, this.onPurchase, this.onAnnouncementSelected, this.onRestore, this.onManageSubscriptions, this.onRate, this.onShare, this.onSupport, (Composer) obj, BuildersKt.updateChangedFlags(this.changed | 1), BuildersKt.updateChangedFlags(this.changed1));
        return Unit.INSTANCE;
    }
}
