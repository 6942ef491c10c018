package app.ads4;

import app.compose.runtime.MutableState;
import app.kotlinlib.Intrinsics;
import focus.FocusState;
import functions.EventSink;
import lang.Unit;

/**
 * Stores each focus state it receives, replacing the previous one. Null is rejected.
 */
public final class StateUpdater implements EventSink {
   public final MutableState stateHolder;

   public StateUpdater(MutableState stateHolder) {
      this.stateHolder = stateHolder;
   }

   @Override
   public final Object accept(Object input) {
      FocusState it = (FocusState)input;
      Intrinsics.checkNotNullParameter(it, "it");
      this.stateHolder.setValue(it);
      return Unit.INSTANCE;
   }
}
