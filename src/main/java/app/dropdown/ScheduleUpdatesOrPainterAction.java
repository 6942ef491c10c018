/*
 * Two zero-argument callbacks chosen by id. Id 0 turns on the schedule updates feature flag in the
 * update activity and returns Unit. Any other id returns the image request held by an async image
 * painter.
 */
package app.dropdown;

import coil.compose.AsyncImagePainter;

import functions.Function0;

import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;

import request.ImageRequest;

import stdlib.Unit;

public final class ScheduleUpdatesOrPainterAction implements Function0 {
   public final int $id;
   public final Object $receiver;

   public ScheduleUpdatesOrPainterAction(final int id, final Object receiver) {
      this.$id = id;
      this.$receiver = receiver;
   }

   @Override
   public final Object invoke() {
      switch (this.$id) {
         case 0:
            ((UpdateActivity)this.$receiver).featureFlags.setFlag("v1_schedule_updates", true);
            return Unit.INSTANCE;
         default:
            // The request is read through the painter's delegated property, so each call returns
            // its current value.
            return (ImageRequest)((AsyncImagePainter)this.$receiver).request$delegate.getValue();
      }
   }
}
