/*
 * Captured call that re-runs ErrorComposablesKt.ErrorWithRetry with its subtitle text and dismiss
 * callback when invoked with a Composer. The stored change flags are passed with their lowest bit
 * set through RecomposeScopeImplKt.updateChangedFlags.
 */
package app.ads4;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class SubtitleRenderer implements Function2 {
   public final String subtitle;
   /**
    * Passed as ErrorWithRetry's second argument.
    */
   public final Function0 onDismiss;
   public final int changed;

   public SubtitleRenderer(String subtitle, Function0 onDismiss, int changed) {
      this.subtitle = subtitle;
      this.onDismiss = onDismiss;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      ErrorComposablesKt.ErrorWithRetry(this.subtitle, this.onDismiss, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
      return Unit.INSTANCE;
   }
}
