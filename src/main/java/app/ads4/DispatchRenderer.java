/*
 * Captured call whose kind field picks which composable it re-runs when invoked with a Composer.
 * Kind 0 treats the payload as a List and calls CrossFadingImage. Every other kind casts the
 * payload to ItineraryExcerpt and calls drawExcerptSurface. Both paths pass the modifier and the
 * captured flags with the lowest bit set.
 */
package app.ads4;

import androidx.compose.ui.Modifier;
import app.compose.runtime.BuildersKt;
import app.compose.runtime.Composer;
import app.steps.ItineraryComposables;
import functions.Function2;
import itinerary.ItineraryExcerpt;
import java.util.List;
import lang.Unit;

public final class DispatchRenderer implements Function2 {
   /**
    * Untyped so one class can carry either payload; a payload that does not match its kind fails
    * with ClassCastException in invoke.
    */
   public final Object payload;
   public final Modifier modifier;
   public final int changed;
   public final int kind;

   public DispatchRenderer(Modifier modifier, Object payload, int changed, int kind) {
      this.kind = kind;
      this.modifier = modifier;
      this.payload = payload;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composer, Object changed) {
      switch (kind) {
         default:
            {
               Composer currentComposer = (Composer)composer;
               ((Integer)changed).intValue();
               ItineraryComposables.drawExcerptSurface(this.modifier, (ItineraryExcerpt)this.payload, currentComposer, BuildersKt.updateChangedFlags(this.changed | 1));
               return Unit.INSTANCE;
            }
         case 0:
            {
               Composer listComposer = (Composer)composer;
               ((Integer)changed).intValue();
               CrossFadingImageKt.CrossFadingImage(this.modifier, (List)this.payload, listComposer, BuildersKt.updateChangedFlags(this.changed | 1));
               return Unit.INSTANCE;
            }
      }
   }
}
