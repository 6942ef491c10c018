/*
 * Captured call that re-runs MapStatesKt.ActionRow when it is invoked with a Composer, passing the
 * modifier, enabled and selected flags and click callback it was built with. The stored change
 * flags are passed on with their lowest bit set, through BuildersKt.updateChangedFlags.
 */
package app.ads4;

import androidx.compose.ui.Modifier;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.Function0;
import functions.Function2;
import lang.Unit;

public final class ActionRowContent implements Function2 {
   public final boolean enabled;
   public final boolean selected;
   public final Function0 onClick;
   public final int changed;
   public final Modifier modifier;

   public ActionRowContent(Modifier modifier, boolean enabled, boolean selected, Function0 onClick, int changed) {
      this.modifier = modifier;
      this.enabled = enabled;
      this.selected = selected;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      // Argument order must match ActionRow's parameters: modifier, enabled, selected, onClick,
      // then composer and flags.
      MapStatesKt.ActionRow(this.modifier, this.enabled, this.selected, this.onClick, currentComposer, BuildersKt.updateChangedFlags(this.changed | 1));
      return Unit.INSTANCE;
   }
}
