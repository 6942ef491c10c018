/*
 * The constructor captures the state, enabled flag, callback and flags; invoke casts its first
 * argument as the composer and drops the second after casting it to Number.
 */
package app.ui.actions;

import U.M0_2;

/** Calls {@code ScreenContent.toggleItem} again with the captured arguments and change flags. */
public final class ToggleLambda implements gb.p_2 {
    public final ListItemState state;
    public final boolean enabled;
    public final gb.a_2 onToggle;
    public final int flags;

    public ToggleLambda(ListItemState state, boolean enabled,
                        gb.a_2 onToggle, int flags) {
        this.state = state;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object c, Object f) {
        U.l_2 composer = (U.l_2) c;
        ((Number) f).intValue();
        // The lowest bit of flags is forced on before conversion, so 4 becomes 5.
        int i = M0_2.q(this.flags | 1);
        app.ui.actions.ScreenContent.toggleItem(
                this.state, this.enabled, this.onToggle, composer, i);
        return Ta.s_2.a;
    }
}
