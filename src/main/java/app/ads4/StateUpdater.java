/*
 * Focus callback that stores every FocusState it receives into the captured MutableState,
 * replacing the previous value, so readers of that state see the latest focus.
 */
package app.ads4;

import androidx.compose.runtime.MutableState;
import kotlin.jvm.internal.Intrinsics;
import focus.FocusState;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class StateUpdater implements Function1 {
   public final MutableState stateHolder;

   public StateUpdater(MutableState stateHolder) {
      this.stateHolder = stateHolder;
   }

   @Override
   public final Object invoke(Object input) {
      FocusState it = (FocusState)input;
      Intrinsics.checkNotNullParameter(it, "it");
      this.stateHolder.setValue(it);
      return Unit.INSTANCE;
   }
}
