package app.ui.actions;

import androidx.compose.runtime.RecomposeScopeImplKt;

/** Calls {@code ScreenContent.toggleItem} again with the captured arguments and change flags. */
public final class ToggleLambda implements kotlin.jvm.functions.Function2 {
    public final ListItemState state;
    public final boolean enabled;
    public final kotlin.jvm.functions.Function0 onToggle;
    public final int flags;

    public ToggleLambda(ListItemState state, boolean enabled,
                        kotlin.jvm.functions.Function0 onToggle, int flags) {
        this.state = state;
        this.enabled = enabled;
        this.onToggle = onToggle;
        this.flags = flags;
    }

    @Override
    public Object invoke(Object c, Object f) {
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) c;
        ((Number) f).intValue();
        // Sets the low bit of the stored flags before passing them on.
        int i = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
        app.ui.actions.ScreenContent.toggleItem(
                this.state, this.enabled, this.onToggle, composer, i);
        return kotlin.Unit.INSTANCE;
    }
}
