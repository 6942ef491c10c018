/*
 * Deferred call that captures every argument of ConsentComposables.AdsConsentContent at
 * construction and, each time it is invoked with a composer, repeats that call with the same
 * values.
 */
package app.consent;

import U.M0_2;
import app.error.CodedException;

public final class ButtonContentInvoker implements gb.p_2 {

    public final boolean isEnabled;
    public final boolean isVisible;
    public final CodedException state;
    public final gb.a_2 onClick;
    public final gb.l_2 onValueChange;
    public final gb.a_2 onDismiss;
    public final gb.a_2 onLongClick;
    /**
     * Flag word forwarded on every invoke after its bit 0 is set and it passes through M0_2.q; for
     * example 4 goes in as 5.
     */
    public final int changed;

    public ButtonContentInvoker(boolean isEnabled,
                                 boolean isVisible,
                                 CodedException state,
                                 gb.a_2 onClick,
                                 gb.l_2 onValueChange,
                                 gb.a_2 onDismiss,
                                 gb.a_2 onLongClick,
                                 int changed) {
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.state = state;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.onLongClick = onLongClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object intValue) {
        ConsentComposables.AdsConsentContent(
            this.isEnabled,
            this.isVisible,
            this.state,
            this.onClick,
            this.onValueChange,
            this.onDismiss,
            this.onLongClick,
            (U.l_2) composer,
            M0_2.q(this.changed | 1)
        );
        return Ta.s_2.a;
    }
}
