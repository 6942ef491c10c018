package app.ads4;

import functions.Function0;
import lang.Unit;

/**
 * Action that does nothing and always returns Unit.
 */
public final class NoOpAction implements Function0 {
   @Override
   public final Object invoke() {
      return Unit.INSTANCE;
   }
}
