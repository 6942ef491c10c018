/*
 * One-argument function with two unrelated uses, chosen by id. Id 0 turns a Context into the
 * receiver update state's description. Any other id acts as a view model initializer that builds a
 * vehicles list view model from creation extras. Each branch casts the receiver to its own
 * expected type.
 */
package app.dropdown;

import android.content.Context;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;

import kotlin.jvm.functions.Function1;

import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.updates.UpdateState;

import kotlin.jvm.internal.Intrinsics;

import ui.main.vehicles.VehiclesListFragment;
import ui.main.vehicles.VehiclesListViewModel;

import androidx.lifecycle.viewmodel.CreationExtras;

public final class ContextOrInitializerFunction implements Function1 {
   public final int $id;
   public final Object $receiver;

   public ContextOrInitializerFunction(final int $id, final Object $receiver) {
      this.$id = $id;
      this.$receiver = $receiver;
   }

   @Override
   public final Object invoke(final Object value) {
      switch (this.$id) {
         case 0 -> {
            Context ctx = (Context)value;
            Intrinsics.checkNotNullParameter(ctx, "ctx");
            return ((UpdateState)this.$receiver).describe(ctx);
         }
         default -> {
            CreationExtras extras = (CreationExtras)value;
            Intrinsics.checkNotNullParameter(extras, "$this$initializer");
            // The saved state handle is derived from the extras handed to the initializer, so the
            // view model gets state tied to its owner.
            SavedStateHandle handle = SavedStateHandleSupport.createSavedStateHandle(extras);
            MainRoutes.Vehicles screen = ((VehiclesListFragment)this.$receiver).screen;
            // The fragment's screen must be assigned before this factory runs. Otherwise Kotlin's
            // uninitialized-property exception is thrown, and the throw null after it is never
            // reached.
            if (screen == null) {
               Intrinsics.throwUninitializedPropertyAccessException("screen");
               throw null;
            } else {
               return new VehiclesListViewModel(screen, handle);
            }
         }
      }
   }
}
