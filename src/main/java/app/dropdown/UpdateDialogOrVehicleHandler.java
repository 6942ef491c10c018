/*
 * Two one-argument callbacks chosen by id. Id 0 takes the row out of a one-shot and, if there is
 * one, shows a confirmation dialog titled with the row's category. Its positive button hands that
 * row to the confirm listener and its negative button cancels. Any other id takes a vehicle list
 * item and, when the platform supports maps and the vehicle has a last known position, switches
 * the main activity to a map overview route carrying that position in the fragment's region.
 */
package app.dropdown;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;

import app.transit.simple.Location2;

import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem;
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;

import kotlin.jvm.internal.Intrinsics;

import oneshot.OneShot;

import kotlin.Unit;

import ui.main.vehicles.VehiclesListFragment;

public final class UpdateDialogOrVehicleHandler implements Function1 {
   public final int $id;
   public final Object $receiver;

   public UpdateDialogOrVehicleHandler(final int $id, final Object $receiver) {
      this.$id = $id;
      this.$receiver = $receiver;
   }

   @Override
   public final Object invoke(final Object value) {
      switch (this.$id) {
         case 0 -> {
            OneShot oneShot = (OneShot)value;
            // A null from take() means there is no row to act on, and no dialog is shown.
            PackageRow menuItem = (PackageRow)oneShot.take();
            if (menuItem != null) {
               UpdateActivity activity = (UpdateActivity)this.$receiver;
               AlertDialog.Builder builder = new AlertDialog.Builder(activity);
               builder.setTitle(menuItem.categoryResourceId);
               String string = activity.getString(2131886856);
               builder.setMessage(string);
               // The confirm listener captures this activity and this row, so confirming acts on
               // exactly the row the dialog was built for.
               builder.setPositiveButton(2131886241, new UpdateDialogConfirmListener(activity, menuItem));
               builder.setNegativeButton(2131886227, new DismissDialogListener());
               builder.show();
            }

            return Unit.INSTANCE;
         }
         default -> {
            VehicleListItem item = (VehicleListItem)value;
            Intrinsics.checkNotNullParameter(item, "vehicle");
            Unit result;
            // Without platform map support the tap is ignored before the position is even looked
            // at.
            if (!CompatibilityUtils.isMapsSupportedByPlatform()) {
               result = Unit.INSTANCE;
            } else if (item.lastKnownLat != null && item.lastKnownLon != null) {
               // Reached only when both coordinates are non-null; a vehicle missing either one
               // falls to the last branch and is ignored.
               VehiclesListFragment fragment = (VehiclesListFragment)this.$receiver;
               MainRoutes.Vehicles screen = fragment.screen;
               // The fragment's screen must be set; otherwise Kotlin's uninitialized-property
               // exception is thrown.
               if (screen == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("screen");
                  throw null;
               }

               Location2 location = new Location2(item.lastKnownLat, item.lastKnownLon);
               String regionId = screen.regionId;
               Intrinsics.checkNotNullParameter(regionId, "regionId");
               // Apart from the region, the overview mode and the location, every route argument
               // is null.
               MainRoutes.MapArgs route = new MainRoutes.MapArgs(regionId, "overview", null, null, null, null, null, null, null, location, null, null);
               MainActivity.switchToView(fragment.requireActivity(), route, null, false);
               result = Unit.INSTANCE;
            } else {
               result = Unit.INSTANCE;
            }

            return result;
         }
      }
   }
}
