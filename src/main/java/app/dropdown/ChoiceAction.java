/*
 * Two zero-argument callbacks share this class, and the id given at construction picks between
 * them. The receiver is cast without a check, so its runtime type must match that id.
 */
package app.dropdown;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import app.home.region.ScreenType;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;

public final class ChoiceAction implements Function0 {
   public final int $id;
   public final Object $receiver;

   public ChoiceAction(final int $id, final Object $receiver) {
      this.$id = $id;
      this.$receiver = $receiver;
   }

   @Override
   public final Object invoke() {
      // Id 0 writes 1 into the int state. Any other id passes the donation screen type to a
      // one-argument callback.
      switch (this.$id) {
         case 0 -> {
            Integer value = 1;
            ((MutableIntState)this.$receiver).setValue(value);
            return Unit.INSTANCE;
         }
         default -> {
            ((Function1)this.$receiver).invoke(ScreenType.DONATION);
            return Unit.INSTANCE;
         }
      }
   }
}
