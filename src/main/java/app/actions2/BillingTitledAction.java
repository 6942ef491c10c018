/*
 * Restart callback that redraws one billing action button with a stored title, subtitle and click
 * handler.
 */
package app.actions2;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;

import functions.Function0;
import functions.Function2;

import hu.torsalor.menetrend.ui.secondary.billing.BillingScreens;

import core.Unit;

public final class BillingTitledAction implements Function2 {
    public final int changed;

    public final Function0 onClick;
    public final String title;
    public final String subtitle;

    /**
     * Title and subtitle are both String, so only the argument order (title first) keeps them from
     * being swapped on screen.
     */
    public BillingTitledAction(String str, String str2, Function0 function0, int i) {
        this.onClick = function0;
        this.title = str;
        this.subtitle = str2;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        BillingScreens.ActionButton(this.title, this.subtitle, this.onClick, (Composer) obj, BuildersKt.updateChangedFlags(this.changed | 1));
        return Unit.INSTANCE;
    }
}
