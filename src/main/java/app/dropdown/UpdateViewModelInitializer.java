/*
 * Two one-argument callbacks chosen by id. Id 0 is the update view model initializer. It builds a
 * saved state handle from the creation extras and passes it to the view model, together with the
 * highlighted package read from the activity's intent. Any other id stores the given layout
 * coordinates on a stop.
 */
package app.dropdown;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;

import androidx.core.content.IntentCompat;

import kotlin.jvm.functions.Function1;

import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;

import itinerary.Leg;

import kotlin.jvm.internal.Intrinsics;

import androidx.compose.ui.layout.LayoutCoordinates;

import content.PackageReference;

import kotlin.Unit;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class UpdateViewModelInitializer implements Function1 {
   public final int $id;
   public final Object $receiver;

   public UpdateViewModelInitializer(final int $id, final Object $receiver) {
      this.$id = $id;
      this.$receiver = $receiver;
   }

   @Override
   public final Object invoke(final Object value) {
      switch (this.$id) {
         case 0 -> {
            CreationExtras extras = (CreationExtras)value;
            int flag = UpdateActivity.DEFAULT_FLAG;
            Intrinsics.checkNotNullParameter(extras, "$this$initializer");
            SavedStateHandle handle = SavedStateHandleSupport.createSavedStateHandle(extras);
            // getParcelableExtra returns null when the intent has no such extra, so the view model
            // must accept a missing highlighted package.
            return new UpdateViewModel(handle, IntentCompat.getParcelableExtra(((UpdateActivity)this.$receiver).getIntent(), "highlighted_package", PackageReference.class));
         }
         default -> {
            LayoutCoordinates it = (LayoutCoordinates)value;
            Intrinsics.checkNotNullParameter(it, "it");
            ((Leg.Stop)this.$receiver).setLayoutCoordinates(it);
            return Unit.INSTANCE;
         }
      }
   }
}
