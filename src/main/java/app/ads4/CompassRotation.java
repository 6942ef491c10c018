/*
 * Canvas draw block that paints a vector painter rotated by a captured angle. A NaN angle draws
 * nothing. Otherwise the canvas is saved, rotated about its centre by the negated angle and
 * translated so the origin sits at the centre. The painter is then drawn with the brush. The
 * translation is undone and the saved size restored in finally blocks, so a failing draw still
 * leaves the transform balanced.
 */
package app.ads4;

import app.kotlinlib.Intrinsics;
import app.ui.compose.OffsetKt;
import app.ui4.TransformUtils;
import com.google.android.gms.internal.ads.DrawUtils;
import drawing.CanvasDrawScope;
import drawing.DrawScope;
import functions.EventSink;
import geometry.SizeUtils;
import graphics.Brush;
import graphics.VectorPainter;
import lang.Unit;

public final class CompassRotation implements EventSink {
   public final double angle;
   public final VectorPainter painter;
   public final Brush brush;
   public CompassRotation(double angle, VectorPainter painter, Brush brush) {
      this.angle = angle;
      this.painter = painter;
      this.brush = brush;
   }

   @Override
   public final Object accept(Object input) {
      DrawScope $this$Canvas = (DrawScope)input;
      Intrinsics.checkNotNullParameter($this$Canvas, "$this$Canvas");
      if(Double.isNaN(this.angle)) {
         return Unit.INSTANCE;
      } else {
         float width = SizeUtils.width($this$Canvas.size());
         float height = SizeUtils.height($this$Canvas.size());
         // Negated so the drawing turns against the given angle; an angle of 90 gives a rotation
         // value of -90.
         float rotationAngle = (float)-this.angle;
         float centerX = width / (float)2;
         float centerY = height / (float)2;
         long pivot = OffsetKt.offsetOf(centerX, centerY);
         CanvasDrawScope.DrawContext dc = $this$Canvas.getDrawContext();
         long size = dc.getSize();
         // Saved before any transform is applied; the outer finally hands restoreSize the size
         // read just above.
         dc.getCanvas().save();

         // Rotate around the centre, then draw with the origin moved to the centre.
         try {
            dc.transform.rotate(rotationAngle, pivot);
            $this$Canvas.getDrawContext().transform.translate(centerX, centerY);

            try {
               DrawUtils.drawPainter($this$Canvas, this.painter, this.brush, 0.0F, null, 60);
            } finally {
               $this$Canvas.getDrawContext().transform.translate(-centerX, -centerY);
            }
         } finally {
            TransformUtils.restoreSize(dc, size);
         }

         return Unit.INSTANCE;
      }
   }
}
