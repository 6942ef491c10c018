/*
 * Captured call that re-runs SearchFieldKt.searchField with its title, an EventSink and a
 * zero-argument callback when invoked with a Composer. The stored flags are passed with their
 * lowest bit set through BuildersKt.updateChangedFlags.
 */
package app.ads4;

import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import functions.EventSink;
import functions.Function0;
import functions.Function2;
import lang.Unit;

public final class TextButtonRenderer implements Function2 {

   public final int changed;

   public final String title;

   /**
    * Passed to searchField as its second argument, ahead of onClick.
    */
   public final EventSink onSelect;

   public final Function0 onClick;

   public TextButtonRenderer(String title, EventSink onSelect, Function0 onClick, int changed) {
      this.title = title;
      this.onSelect = onSelect;
      this.onClick = onClick;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      SearchFieldKt.searchField(this.title, this.onSelect, this.onClick, currentComposer, BuildersKt.updateChangedFlags(this.changed | 1));
      return Unit.INSTANCE;
   }
}
