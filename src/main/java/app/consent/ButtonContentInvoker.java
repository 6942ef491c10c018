package app.consent;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.error.CodedException;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

/**
 * Replays the captured arguments into AdsConsentContent, passing only the composer through.
 */
public final class ButtonContentInvoker implements Function2 {

    public final boolean isEnabled;
    public final boolean isVisible;
    public final CodedException state;
    public final Function0 onClick;
    public final Function1 onValueChange;
    public final Function0 onDismiss;
    public final Function0 onLongClick;
    public final int changed;

    public ButtonContentInvoker(boolean isEnabled,
                                 boolean isVisible,
                                 CodedException state,
                                 Function0 onClick,
                                 Function1 onValueChange,
                                 Function0 onDismiss,
                                 Function0 onLongClick,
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
        // The callbacks share types, so their order must be checked against AdsConsentContent by
        // hand.
        ConsentComposables.AdsConsentContent(
            this.isEnabled,
            this.isVisible,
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
