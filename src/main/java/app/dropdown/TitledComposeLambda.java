/*
 * Restart lambda for the search field composable. It holds the text, the change and click
 * callbacks and the changed flags, and replays the call with the composer it is given.
 */
package app.dropdown;

import functions.Function0;
import functions.Function1;
import functions.Function2;

import app.compose.runtime.Composer;
import runtime.RecomposeScopeImplKt;

import stdlib.Unit;

public final class TitledComposeLambda implements Function2 {
   public final String $text;
   public final Function1 $onChange;
   public final Function0 $onClick;
   public final int $$changed;

   public TitledComposeLambda(final String text, final Function1 onChange, final Function0 onClick, final int changed) {
      this.$text = text;
      this.$onChange = onChange;
      this.$onClick = onClick;
      this.$$changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Integer)changedArg).intValue();
      // OR-ing in 1 sets the force bit, so the replayed search field recomposes rather than
      // skipping.
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
      DropdownMenuComposablesKt.SearchField(this.$text, this.$onChange, this.$onClick, composer, flags);
      return Unit.INSTANCE;
   }
}
