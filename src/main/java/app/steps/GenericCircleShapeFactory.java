/*
 * Draws a closed outline into a Compose Path for a given Size, using radius to size the corner
 * boxes. It is invoked with the path, the size and a third argument that is ignored. The path is
 * mutated in place and Unit is returned.
 */
package app.steps;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.Path;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class GenericCircleShapeFactory implements Function3 {
    public final float radius;

    public GenericCircleShapeFactory(float radius) {
        this.radius = radius;
    }

    @Override
    public final Object invoke(Object o, Object o1, Object o2) {
        Path path = (Path) o;
        Size size = (Size) o1;
        // Corner arcs sit in squares of side diameter; with radius 8 the top-left box spans (0,0)
        // to (16,16).
        float diameter = radius * 2;
        path.moveTo(0.0F, diameter);
        path.quarterArcTo(new Rect(0.0F, 0.0F, diameter, diameter), 180.0F);
        // The top edge runs to the horizontal midpoint, for example x=50 for a width of 100.
        path.lineTo(Size.getWidthImpl(size.packedValue) * 0.5F, 0.0F);
        long packed = size.packedValue;
        // This arc is bounded by the whole size rectangle rather than by a corner square.
        path.quarterArcTo(new Rect(0.0F, 0.0F, Size.getWidthImpl(packed), Size.getHeightImpl(packed)), -90.0F);
        // Bottom-right box: for a 100 by 40 size with radius 8 it spans (84,24) to (100,40).
        path.quarterArcTo(new Rect(Size.getWidthImpl(packed) - diameter, Size.getHeightImpl(packed) - diameter,
                Size.getWidthImpl(packed), Size.getHeightImpl(packed)), 0.0F);
        path.lineTo(diameter, Size.getHeightImpl(packed));
        path.quarterArcTo(new Rect(0.0F, Size.getHeightImpl(packed) - diameter, diameter, Size.getHeightImpl(packed)), 90.0F);
        // close joins the last arc back to the start point (0, diameter).
        path.close();
        return Unit.INSTANCE;
    }
}
