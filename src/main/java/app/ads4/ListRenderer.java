/*
 * When invoked with a Composer, it passes the captured flags with their lowest bit set through
 * RecomposeScopeImplKt.updateChangedFlags.
 */
package app.ads4;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;
import java.util.List;
import kotlin.Unit;

/**
 * Re-invokes CrossFadingImage with the captured modifier and item list.
 */
public final class ListRenderer implements Function2 {
   public final List items;
   public final int changed;
   public final Modifier modifier;

   public ListRenderer(Modifier modifier, List items, int changed) {
      this.modifier = modifier;
      this.items = items;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      // Unlike the captured flags, the last argument is always the literal 0, whatever the
      // renderer was built with.
      CrossFadingImageKt.CrossFadingImage(this.modifier, this.items, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), 0);
      return Unit.INSTANCE;
   }
}
