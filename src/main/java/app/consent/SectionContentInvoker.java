/*
 * Deferred call that captures the arguments for ConsentComposables.ConsentOptionsContent (three
 * flags, a CodedException value and three callbacks) and repeats that call with a composer each
 * time it is invoked.
 */
package app.consent;

import U.M0_2;
import app.error.CodedException;

public final class SectionContentInvoker implements gb.p_2 {

    public final boolean isEnabled;
    public final boolean isVisible;
    public final boolean isSelected;
    public final CodedException state;
    public final gb.a_2 onClick;
    public final gb.l_2 onValueChange;
    public final gb.a_2 onDismiss;
    /**
     * Forwarded with bit 0 set through changed | 1 and then passed through M0_2.q; for example, 6
     * becomes 7 before the call.
     */
    public final int changed;

    public SectionContentInvoker(boolean isEnabled,
                                  boolean isVisible,
                                  boolean isSelected,
                                  CodedException state,
                                  gb.a_2 onClick,
                                  gb.l_2 onValueChange,
                                  gb.a_2 onDismiss,
                                  int changed) {
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.isSelected = isSelected;
        this.state = state;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object intValue) {
        ConsentComposables.ConsentOptionsContent(
            this.isEnabled,
            this.isVisible,
            this.isSelected,
            this.state,
            this.onClick,
            this.onValueChange,
            this.onDismiss,
            (U.l_2) composer,
            M0_2.q(this.changed | 1)
        );
        return Ta.s_2.a;
    }
}
