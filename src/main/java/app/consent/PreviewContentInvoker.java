/*
 * Deferred call that captures the arguments for ConsentComposables.ConsentScreen (four flags, a
 * CodedException value and four callbacks) and, on each invoke with a composer, repeats that call
 * unchanged.
 */
package app.consent;

import U.M0_2;
import app.error.CodedException;

public final class PreviewContentInvoker implements gb.p_2 {

    public final boolean isEnabled;
    public final boolean isVisible;
    public final boolean isSelected;
    public final boolean isPressed;
    public final CodedException state;
    public final gb.a_2 onClick;
    public final gb.l_2 onValueChange;
    public final gb.a_2 onDismiss;
    public final gb.a_2 onLongClick;
    /**
     * Flag word passed on each invoke with bit 0 forced on before M0_2.q; a value of 0 goes in as
     * 1, and 3 stays 3.
     */
    public final int changed;

    public PreviewContentInvoker(boolean isEnabled,
                                  boolean isVisible,
                                  boolean isSelected,
                                  boolean isPressed,
                                  CodedException state,
                                  gb.a_2 onClick,
                                  gb.l_2 onValueChange,
                                  gb.a_2 onDismiss,
                                  gb.a_2 onLongClick,
                                  int changed) {
        this.isEnabled = isEnabled;
        this.isVisible = isVisible;
        this.isSelected = isSelected;
        this.isPressed = isPressed;
        this.state = state;
        this.onClick = onClick;
        this.onValueChange = onValueChange;
        this.onDismiss = onDismiss;
        this.onLongClick = onLongClick;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object intValue) {
        ConsentComposables.ConsentScreen(
            this.isEnabled,
            this.isVisible,
            this.isSelected,
            this.isPressed,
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
