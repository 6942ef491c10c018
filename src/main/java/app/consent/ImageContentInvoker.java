package app.consent;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

/**
 * Replays the captured arguments into PulsingDots.
 */
public final class ImageContentInvoker implements Function2 {

    public final Modifier modifier;
    public final long color;
    public final float startValue;
    public final float endValue;
    public final int changed;
    public final int changedFlags;

    public ImageContentInvoker(Modifier modifier,
                                long color,
                                float startValue,
                                float endValue,
                                int changed,
                                int changedFlags) {
        this.modifier = modifier;
        this.color = color;
        this.startValue = startValue;
        this.endValue = endValue;
        this.changed = changed;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composer, Object intValue) {
        // The order differs from the constructor's: the two floats come first, the modifier last.
        ConsentComposables.PulsingDots(
            this.startValue,
            this.endValue,
            this.changed,
            RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1),
            this.color,
            (Composer) composer,
            this.modifier
        );
        return Unit.INSTANCE;
    }
}
