package app.consent;

import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.jvm.functions.Function2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;
import androidx.compose.runtime.Composer;
import kotlin.Unit;

/**
 * Replays the captured arguments into IconTextRow, passing only the composer through.
 */
public final class LabelContentInvoker implements Function2 {

    public final Modifier modifier;
    public final Painter painter;
    public final String text;
    public final int changed;

    public LabelContentInvoker(Modifier modifier,
                                Painter painter,
                                String text,
                                int changed) {
        this.modifier = modifier;
        this.painter = painter;
        this.text = text;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composer, Object intValue) {
        ConsentComposables.IconTextRow(
            this.modifier,
            this.painter,
            this.text,
            (Composer) composer,
            RecomposeScopeImplKt.updateChangedFlags(this.changed | 1)
        );
        return Unit.INSTANCE;
    }
}
