/*
 * Replays ItineraryComposables.drawIconText. It passes the captured painter, label and value
 * strings, tint and background colours and click callback, then two flag words, each time it is
 * invoked with a Composer.
 */
package app.steps;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import painter.Painter;

public final class TextLambda implements Function2 {
    public final Painter painter;
    public final String label;
    public final String value;
    /**
     * tint and background are packed colour longs, passed through unchanged.
     */
    public final long tint;
    public final long background;
    public final Function0 onClick;
    public final int changed;
    public final int changed1;

    public TextLambda(Painter painter, String label, String value, long tint, long background, Function0 onClick, int changed, int changed1) {
        this.painter = painter;
        this.label = label;
        this.value = value;
        this.tint = tint;
        this.background = background;
        this.onClick = onClick;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Number) changedArg).intValue();
        // Only the first flag word is adjusted, with bit 0 set and then updateChangedFlags.
        // changed1 is forwarded exactly as it was captured.
        int changedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
        ItineraryComposables.drawIconText(this.painter, this.label, this.value, this.tint, this.background, this.onClick, composer, changedFlags, this.changed1);
        return Unit.INSTANCE;
    }
}
