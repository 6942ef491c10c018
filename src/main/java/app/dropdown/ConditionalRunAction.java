/*
 * Runs a supplied action when the text is non-empty; otherwise it only clears focus, so one
 * callback can either submit or dismiss input.
 */
package app.dropdown;

import androidx.compose.ui.focus.FocusManager;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ConditionalRunAction implements Function0 {
   public final String $text;
   public final Function0 $action;
   public final FocusManager $gate;

   public ConditionalRunAction(final String text, final Function0 action, final FocusManager gate) {
      this.$text = text;
      this.$action = action;
      this.$gate = gate;
   }

   @Override
   public final Object invoke() {
      // Empty text (length 0) takes the else branch.
      if (this.$text.length() > 0) {
         this.$action.invoke();
      } else {
         // Passing false to clearFocus means the clear is not forced.
         this.$gate.clearFocus(false);
      }

      return Unit.INSTANCE;
   }
}
