/*
 * Disposable-effect body that registers listeners on a source point, a place and a route, then
 * computes an initial bearing. Each input is subscribed to only when its runtime type supports it:
 * LocationObserver for the source and the place, FloatHolder for the route. After registration it
 * calls CompassKt.updateBearing to write into the shared MutableState. It then returns a
 * PlaceListenerEffect built from the same objects as the effect's disposal result.
 */
package app.ads4;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.DisposableEffectResult;
import androidx.compose.runtime.MutableState;
import kotlin.jvm.internal.Intrinsics;
import app.transit.simple.GeoPoint;
import app.transit.simple.ItemHolderVisitable;
import app.transit.simple.LocationObserver;
import app.transit.simple.UnsetPlaceholder;
import app.transit.simple.FloatHolder;
import kotlin.jvm.functions.Function1;
import java.util.ArrayList;
import transit.model.Place;

public final class BearingEffect implements Function1<DisposableEffectScope, DisposableEffectResult> {
   public final GeoPoint source;

   public final PlaceSelectCallback owner;

   public final Place place;

   public final UnsetPlaceholder route;

   public final OrientationCallback callback;

   public final MutableState stateHolder;

   public BearingEffect(GeoPoint source, PlaceSelectCallback owner, Place place, UnsetPlaceholder route, OrientationCallback callback, MutableState stateHolder) {
      this.source = source;
      this.owner = owner;
      this.place = place;
      this.route = route;
      this.callback = callback;
      this.stateHolder = stateHolder;
   }

   @Override
   public final DisposableEffectResult invoke(DisposableEffectScope input) {
      DisposableEffectScope $this$DisposableEffect = (DisposableEffectScope)input;
      Intrinsics.checkNotNullParameter($this$DisposableEffect, "$this$DisposableEffect");
      GeoPoint sourcePoint = this.source;
      // Stays null unless the route is a FloatHolder, so the later null check skips callback
      // registration for any other route type.
      FloatHolder holder = null;
      LocationObserver sourceObserver;
      // The same owner is registered on both the source and the place, so it is attached to
      // whichever of the two can be observed.
      if(sourcePoint instanceof LocationObserver) {
         sourceObserver = (LocationObserver)sourcePoint;
      } else {
         sourceObserver = null;
      }

      if(sourceObserver != null) {
         sourceObserver.addObserver(this.owner);
      }

      Place targetPlace = this.place;

      LocationObserver placeObserver;
      if(targetPlace instanceof LocationObserver) {
         placeObserver = (LocationObserver)targetPlace;
      } else {
         placeObserver = null;
      }

      if(placeObserver != null) {
         placeObserver.addObserver(this.owner);
      }

      UnsetPlaceholder targetRoute = this.route;
      if(targetRoute instanceof FloatHolder) {
         holder = (FloatHolder)targetRoute;
      }

      OrientationCallback listener = this.callback;
      if(holder != null) {
         ArrayList holderItems = holder.getItems();
         // The contains check keeps the callback from being added twice if the effect runs again
         // on the same holder.
         if(!holderItems.contains(listener)) {
            holderItems.add(listener);
         }
      }

      // Computes the bearing once right away from the current source, place and route into
      // stateHolder, rather than waiting for a listener.
      CompassKt.updateBearing(this.source, this.place, this.route, this.stateHolder);
      return new PlaceListenerEffect(this.source, this.owner, this.place, this.route, this.callback);
   }
}
