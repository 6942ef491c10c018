package app.ads4;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Re-invokes searchField with the captured title, select handler and click action.
 */
public final class TextButtonRenderer implements Function2 {

   public final int changed;

   public final String title;

   public final Function1 onSelect;

   public final Function0 onClick;

   public TextButtonRenderer(String title, Function1 onSelect, Function0 onClick, int changed) {
      this.title = title;
      this.onSelect = onSelect;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      SearchFieldKt.searchField(this.title, this.onSelect, this.onClick, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
      return Unit.INSTANCE;
   }
}
