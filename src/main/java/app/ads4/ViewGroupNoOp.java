/*
 * Callback taking a ViewGroup that checks the argument is non-null and otherwise does nothing,
 * returning Unit.
 */
package app.ads4;

import android.view.ViewGroup;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class ViewGroupNoOp implements Function1 {
   @Override
   public final Object invoke(Object input) {
      ViewGroup it = (ViewGroup)input;
      Intrinsics.checkNotNullParameter(it, "it");
      return Unit.INSTANCE;
   }
}
