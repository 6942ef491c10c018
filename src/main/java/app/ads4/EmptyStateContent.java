/*
 * Captured call that re-runs MapStatesKt.ErrorState with its modifier and click callback when
 * invoked with a Composer, passing the stored change flags with their lowest bit set.
 */
package app.ads4;

import androidx.compose.ui.Modifier;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.Function0;
import functions.Function2;
import lang.Unit;

public final class EmptyStateContent implements Function2 {
   /**
    * Handed to ErrorState as its second argument, right after the modifier.
    */
   public final Function0 onClick;
   public final int changed;
   public final Modifier modifier;

   public EmptyStateContent(Modifier modifier, Function0 onClick, int changed) {
      this.modifier = modifier;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      MapStatesKt.ErrorState(this.modifier, this.onClick, currentComposer, BuildersKt.updateChangedFlags(this.changed | 1));
      return Unit.INSTANCE;
   }
}
