package app.ads4;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Re-invokes LoadingIndicator. In this call the flags come before the composer.
 */
public final class ResetRenderer implements Function2 {
   public final int flags;

   public ResetRenderer(int flags) {
      this.flags = flags;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      ErrorComposablesKt.LoadingIndicator(RecomposeScopeImplKt.updateChangedFlags(this.flags | 1), currentComposer);
      return Unit.INSTANCE;
   }
}
