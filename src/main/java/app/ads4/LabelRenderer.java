/*
 * Captured call that re-runs ErrorComposablesKt.ErrorText with its text, line limit and start and
 * end padding when invoked with a Composer.
 */
package app.ads4;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.Function2;
import lang.Unit;

public final class LabelRenderer implements Function2 {
   public final String text;
   public final int changed;
   public final int maxLines;
   public final int changed1;
   public final float padStart;
   public final float padEnd;

   public LabelRenderer(String text, int maxLines, float padStart, float padEnd, int changed, int changed1) {
      this.text = text;
      this.maxLines = maxLines;
      this.padStart = padStart;
      this.padEnd = padEnd;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      // Only changed gets its lowest bit set and goes through updateChangedFlags; changed1 is
      // passed as is, as ErrorText's final argument.
      ErrorComposablesKt.ErrorText(this.text, this.maxLines, this.padStart, this.padEnd, currentComposer, BuildersKt.updateChangedFlags(this.changed | 1), this.changed1);
      return Unit.INSTANCE;
   }
}
