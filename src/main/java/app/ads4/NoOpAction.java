/*
 * Zero-argument callback whose invocation has no effect beyond returning Unit.
 */
package app.ads4;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;

public final class NoOpAction implements Function0 {
   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }
}
