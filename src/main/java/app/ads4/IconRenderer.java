/*
 * Captured call that re-runs BetaBadgeKt.BetaBadge with its modifier when invoked with a Composer.
 * The first flags field is passed with its lowest bit set through updateChangedFlags, while
 * changed1 is passed unchanged as the last argument.
 */
package app.ads4;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class IconRenderer implements Function2 {
   public final int changed;
   public final int changed1;
   public final Modifier modifier;

   public IconRenderer(Modifier modifier, int changed, int changed1) {
      this.modifier = modifier;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      BetaBadgeKt.BetaBadge(this.modifier, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
      return Unit.INSTANCE;
   }
}
