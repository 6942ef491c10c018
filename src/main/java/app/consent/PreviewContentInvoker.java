package app.consent;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.error.CodedException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

/**
 * Replays the captured arguments into ConsentScreen on each invocation, passing only the composer
 * through.
 */
public final class PreviewContentInvoker implements Function2 {

    public final boolean isEnabled;
    public final boolean isVisible;
    public final boolean isSelected;
    public final boolean isPressed;
    public final CodedException state;
    public final Function0 onClick;
    public final Function1 onValueChange;
    public final Function0 onDismiss;
    public final Function0 onLongClick;
    public final int changed;

    public PreviewContentInvoker(boolean isEnabled,
                                  boolean isVisible,
                                  boolean isSelected,
                                  boolean isPressed,
                                  CodedException state,
                                  Function0 onClick,
                                  Function1 onValueChange,
                                  Function0 onDismiss,
                                  Function0 onLongClick,
                                  int changed) {
        // Stored unchanged so every replay receives the same values as the first call.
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
        // The order of arguments has to match ConsentScreen's parameter list exactly; several
        // share a type, so a swap still compiles.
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
            (Composer) composer,
            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
        );
        return Unit.INSTANCE;
    }
}
