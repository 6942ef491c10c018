/*
 * Layer draw block that paints two expanding, fading ring outlines centred in the bounds. It then
 * paints an optional filled highlight circle sized from the overlay painter, and finally the
 * content on top. Both rings come from one animation progress value, with the second shifted by
 * half a cycle, so the two rings stay half a cycle apart.
 */
package app.ads4;

import animation.LoopingTransition;
import app.kotlinlib.Intrinsics;
import app.ui.compose.OffsetKt;
import com.google.android.gms.internal.ads.DrawUtils;
import drawing.ContentDrawScope;
import drawing.Fill;
import drawing.Stroke;
import functions.EventSink;
import geometry.SizeUtils;
import graphics.ColorTokens;
import lang.Unit;
import painter.Painter;

public final class ShimmerDraw implements EventSink {
   public final long color;
   public final Painter overlay;
   public final LoopingTransition.AnimationState animationState;
   public ShimmerDraw(long color, Painter overlay, LoopingTransition.AnimationState animationState) {
      this.color = color;
      this.overlay = overlay;
      this.animationState = animationState;
   }

   @Override
   public final Object accept(Object input) {
      ContentDrawScope $this$drawWithLayer = (ContentDrawScope)input;
      Intrinsics.checkNotNullParameter($this$drawWithLayer, "$this$drawWithLayer");
      // Rings grow to 80 percent of half the smaller side; for a 200 by 100 area the largest ring
      // radius is 40.
      float radius = SizeUtils.minDimension($this$drawWithLayer.size()) / (float)2 * 0.8F;
      float progress1 = ((Number)this.animationState.progress.getValue()).floatValue();
      // Half-cycle offset wrapped into the 0 to 1 range: progress 0.7 gives 0.2 for the second
      // ring.
      float progress2 = (((Number)this.animationState.progress.getValue()).floatValue() + 0.5F) % 1.0F;
      // Each ring's alpha is one minus its progress, so it fades out as its radius grows.
      DrawUtils.drawCircle($this$drawWithLayer, ColorTokens.withAlpha(1.0F - progress1, this.color), radius * progress1, OffsetKt.offsetOf(SizeUtils.width($this$drawWithLayer.size()) / (float)2, SizeUtils.height($this$drawWithLayer.size()) / (float)2), (Stroke)(new Stroke($this$drawWithLayer.toPx(2.0F), 0.0F, 1, 0, 26)), 0, 104);
      DrawUtils.drawCircle($this$drawWithLayer, ColorTokens.withAlpha(1.0F - progress2, this.color), radius * progress2, OffsetKt.offsetOf(SizeUtils.width($this$drawWithLayer.size()) / (float)2, SizeUtils.height($this$drawWithLayer.size()) / (float)2), (Stroke)(new Stroke($this$drawWithLayer.toPx(2.0F), 0.0F, 1, 0, 26)), 0, 104);
      Painter icon = this.overlay;
      if (icon != null) {
         // The radius comes from the icon's intrinsic width, not the drawing size; a 50 px wide
         // icon gives a 20 px circle.
         float iconRadius = SizeUtils.width(icon.intrinsicSize()) * 0.4F;
         long center = OffsetKt.offsetOf(SizeUtils.width($this$drawWithLayer.size()) / (float)2, SizeUtils.height($this$drawWithLayer.size()) / (float)2);
         long highlightColor = ColorTokens.highlight;
         DrawUtils.drawCircle($this$drawWithLayer, highlightColor, iconRadius, center, (Fill)Fill.INSTANCE, 7, 40);
      }

      $this$drawWithLayer.drawContent();
      return Unit.INSTANCE;
   }
}
