package app.ads4;

import kotlin.jvm.internal.Intrinsics;
import androidx.compose.ui.geometry.OffsetKt;
import app.ui4.TransformUtils;
import com.google.android.gms.internal.ads.DrawUtils;
import androidx.compose.ui.graphics.drawscope.CanvasDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import kotlin.jvm.functions.Function1;
import geometry.SizeUtils;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.vector.VectorPainter;
import kotlin.Unit;

/**
 * Draws the painter rotated by the negated angle around the canvas centre. A NaN angle draws
 * nothing.
 */
public final class CompassRotation implements Function1 {
   public final double angle;
   public final VectorPainter painter;
   public final Brush brush;
   public CompassRotation(double angle, VectorPainter painter, Brush brush) {
      this.angle = angle;
      this.painter = painter;
      this.brush = brush;
   }

   @Override
   public final Object invoke(Object input) {
      DrawScope $this$Canvas = (DrawScope)input;
      Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
      if(Double.isNaN(this.angle)) {
         return Unit.INSTANCE;
      } else {
         float width = SizeUtils.width($this$Canvas.size());
         float height = SizeUtils.height($this$Canvas.size());
         // Negated so the drawing turns against the angle; for example, 90 becomes -90.
         float rotationAngle = (float)-this.angle;
         float centerX = width / (float)2;
         float centerY = height / (float)2;
         // On a 200 x 100 canvas the pivot is (100, 50).
         long pivot = OffsetKt.offsetOf(centerX, centerY);
         CanvasDrawScope.DrawContext dc = $this$Canvas.getDrawContext();
         long size = dc.getSize();
         dc.getCanvas().save();

         // Rotate around the centre, then draw with the origin moved to the centre.
         try {
            dc.transform.rotate(rotationAngle, pivot);
            $this$Canvas.getDrawContext().transform.translate(centerX, centerY);

            try {
               DrawUtils.drawPainter($this$Canvas, this.painter, this.brush, 0.0F, null, 60);
            } finally {
               // Undoes the translation even when drawing throws, before the outer finally hands
               // back the size read earlier.
               $this$Canvas.getDrawContext().transform.translate(-centerX, -centerY);
            }
         } finally {
            TransformUtils.restoreSize(dc, size);
         }

         return Unit.INSTANCE;
      }
   }
}
