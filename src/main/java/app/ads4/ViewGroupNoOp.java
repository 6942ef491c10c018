package app.ads4;

import android.view.ViewGroup;
import app.kotlinlib.Intrinsics;
import functions.EventSink;
import lang.Unit;

/**
 * Accepts a ViewGroup and does nothing beyond rejecting null.
 */
public final class ViewGroupNoOp implements EventSink {
   @Override
   public final Object accept(Object input) {
      ViewGroup it = (ViewGroup)input;
      Intrinsics.checkNotNullParameter(it, "it");
      return Unit.INSTANCE;
   }
}
