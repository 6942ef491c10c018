package app.consent;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.error.CodedException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

/**
 * Replays the captured arguments into ConsentOptionsContent, passing only the composer through.
 */
public final class SectionContentInvoker implements Function2 {

    public final boolean isEnabled;
    public final boolean isVisible;
    public final boolean isSelected;
    public final CodedException state;
    public final Function0 onClick;
    public final Function1 onValueChange;
    public final Function0 onDismiss;
    public final int changed;

    public SectionContentInvoker(boolean isEnabled,
                                  boolean isVisible,
                                  boolean isSelected,
                                  CodedException state,
                                  Function0 onClick,
                                  Function1 onValueChange,
                                  Function0 onDismiss,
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
        // The three booleans and the three callbacks share types, so a wrong order compiles
        // silently.
        ConsentComposables.ConsentOptionsContent(
            this.isEnabled,
            this.isVisible,
            this.isSelected,
            this.state,
            this.onClick,
            this.onValueChange,
            this.onDismiss,
            (Composer) composer,
            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
        );
        return Unit.INSTANCE;
    }
}
