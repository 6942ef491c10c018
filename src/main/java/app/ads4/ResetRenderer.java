/*
 * Captured call that re-runs ErrorComposablesKt.LoadingIndicator when invoked with a Composer. Its
 * only state is the flags value, which is passed with its lowest bit set, before the composer.
 */
package app.ads4;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.Function2;
import lang.Unit;

public final class ResetRenderer implements Function2 {
   public final int flags;

   public ResetRenderer(int flags) {
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      ErrorComposablesKt.LoadingIndicator(BuildersKt.updateChangedFlags(this.flags | 1), currentComposer);
      return Unit.INSTANCE;
   }
}
