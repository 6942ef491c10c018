/*
 * Draws one filled dot, radius 3 units, in the captured colour at x 24 units, halfway down the
 * drawing area, then draws the layer's content over it.
 */
package app.steps;

import app.ui.compose.OffsetKt;
import com.google.android.gms.internal.ads.CanvasDraws;
import drawing.DrawScope;
import geometry.SizeOps;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ContentDrawer implements Function1 {
    public final long color;

    public ContentDrawer(long color) {
        this.color = color;
    }

    @Override
    public final Object invoke(Object scope) {
        DrawScope drawScope = (DrawScope) scope;
        Intrinsics.checkNotNullParameter(drawScope, "$this$drawWithContent");
        float radius = drawScope.toPixels(3);
        // The y position comes from the current draw size, so the dot follows the height of the
        // row it decorates.
        long center = OffsetKt.Offset(drawScope.toPixels(24), SizeOps.heightOf(drawScope.getSize()) / 2);
        CanvasDraws.drawCircle(drawScope, this.color, radius, center, null, 0, 120);
        drawScope.drawContent();
        return Unit.INSTANCE;
    }
}
