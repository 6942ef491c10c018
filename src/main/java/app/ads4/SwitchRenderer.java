/*
 * Captured call that re-runs PurchaseScreen.PurchaseOptions with its modifier, checked flag and
 * two callbacks when invoked with a Composer, passing the stored flags with their lowest bit set.
 */
package app.ads4;

import androidx.compose.ui.Modifier;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.Function0;
import functions.Function2;
import lang.Unit;

public final class SwitchRenderer implements Function2 {
   public final Function0 onCheckedChange;
   public final Function0 onDismiss;
   public final int changed;
   public final boolean checked;

   public final Modifier modifier;

   public SwitchRenderer(Modifier modifier, boolean checked, Function0 onCheckedChange, Function0 onDismiss, int changed) {
      this.modifier = modifier;
      this.checked = checked;
      this.onCheckedChange = onCheckedChange;
      this.onDismiss = onDismiss;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      // The callbacks go in constructor order, onCheckedChange before onDismiss; swapping the
      // fields here would hand each action to the other parameter.
      PurchaseScreen.PurchaseOptions(this.modifier, this.checked, this.onCheckedChange, this.onDismiss, currentComposer, BuildersKt.updateChangedFlags(this.changed | 1));
      return Unit.INSTANCE;
   }
}
