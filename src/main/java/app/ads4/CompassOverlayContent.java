/*
 * Captured call that re-runs CompassKt.CompassOverlay when it is invoked with a Composer, using
 * the modifier, point, place and route it was built with. The captured change flags get their
 * lowest bit set and pass through RecomposeScopeImplKt.updateChangedFlags before the call.
 */
package app.ads4;

import androidx.compose.ui.Modifier;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import app.transit.simple.GeoPoint;
import app.transit.simple.UnsetPlaceholder;
import kotlin.jvm.functions.Function2;
import transit.model.Place;
import kotlin.Unit;

public final class CompassOverlayContent implements Function2 {
   /**
    * Named listener, but it holds the GeoPoint that is passed as CompassOverlay's second argument.
    */
   public final GeoPoint listener;
   public final int changed;
   public final Modifier modifier;
   public final Place place;
   public final UnsetPlaceholder route;
   public CompassOverlayContent(Modifier modifier, GeoPoint listener, Place place, UnsetPlaceholder route, int changed) {
      this.modifier = modifier;
      this.listener = listener;
      this.place = place;
      this.route = route;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      Composer currentComposer = (Composer)composer;
      ((Integer)changed).intValue();
      CompassKt.CompassOverlay(this.modifier, this.listener, this.place, this.route, currentComposer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
      return Unit.INSTANCE;
   }
}
