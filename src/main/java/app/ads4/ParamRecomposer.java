/*
 * Captured call that re-runs FlowRowLayout.FlowRow when invoked with a Composer. It passes a
 * modifier, horizontal and vertical alignments, two float sizes and a content block. The first
 * flags field is passed with its lowest bit set through updateChangedFlags, and changed1 is passed
 * unchanged as the last argument.
 */
package app.ads4;

import alignment.LayoutAlignment;
import androidx.compose.ui.Modifier;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import compose.util.ContentBlock;
import functions.Function2;
import lang.Unit;

public final class ParamRecomposer implements Function2 {
   public final float height;
   public final int changed1;
   public final float width;
   public final ContentBlock shape;
   /**
    * colors holds a LayoutAlignment.Horizontal and style holds a LayoutAlignment.Vertical; FlowRow
    * receives them as its second and third arguments.
    */
   public final LayoutAlignment.Horizontal colors;
   public final LayoutAlignment.Vertical style;
   public final int changed;
   public final Modifier modifier;

   public ParamRecomposer(Modifier modifier, LayoutAlignment.Horizontal colors, LayoutAlignment.Vertical style, float width, float height, ContentBlock shape, int changed, int changed1) {
      this.modifier = modifier;
      this.colors = colors;
      this.style = style;
      this.width = width;
      this.height = height;
      this.shape = shape;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      FlowRowLayout.FlowRow(this.modifier, this.colors, this.style, this.width, this.height, this.shape, currentComposer, BuildersKt.updateChangedFlags(this.changed | 1), this.changed1);
      return Unit.INSTANCE;
   }
}
