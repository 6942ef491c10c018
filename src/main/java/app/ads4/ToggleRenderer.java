/*
 * Captured call that re-runs AdBannerKt.AdBanner with its modifier, label, AlertSize config,
 * enabled flag and click callback when invoked with a Composer.
 */
package app.ads4;

import androidx.compose.ui.Modifier;
import app.ads2.AlertSize;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public final class ToggleRenderer implements Function2 {
   public final boolean enabled;
   public final Function0 onClick;
   public final int changed;
   public final int changed1;
   public final String label;
   /**
    * AlertSize value handed to AdBanner as its third argument, after the label.
    */
   public final AlertSize config;
   public final Modifier modifier;

   public ToggleRenderer(Modifier modifier, String label, AlertSize config, boolean enabled, Function0 onClick, int changed, int changed1) {
      this.modifier = modifier;
      this.label = label;
      this.config = config;
      this.enabled = enabled;
      this.onClick = onClick;
      this.changed = changed;
      this.changed1 = changed1;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      // Only the first flags field gets its lowest bit set through updateChangedFlags; changed1
      // reaches AdBanner unchanged as the final argument.
      AdBannerKt.AdBanner(this.modifier, this.label, this.config, this.enabled, this.onClick, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.changed1);
      return Unit.INSTANCE;
   }
}
