/*
 * Two one-argument callbacks chosen by id. Id 0 takes an update check result out of a one-shot
 * and, only for checks the user started, shows a short toast. There is one message for up to date,
 * and one message filled with the error code when either the check or the update failed. Any other
 * id takes a vehicle with a known position and switches the main activity to a search route using
 * that position in the fragment's region.
 */
package app.dropdown;

import android.widget.Toast;

import kotlin.jvm.functions.Function1;

import app.transit.simple.PlaceLocation;

import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;
import hu.torsalor.menetrend.updates.UpdateCheckResult;

import kotlin.jvm.internal.Intrinsics;

import oneshot.OneShot;

import kotlin.Unit;

import ui.main.vehicles.VehiclesListFragment;

public final class UpdateToastOrVehicleHandler implements Function1 {
   public final int $id;
   public final Object $receiver;

   public UpdateToastOrVehicleHandler(final int $id, final Object $receiver) {
      this.$id = $id;
      this.$receiver = $receiver;
   }

   @Override
   public final Object invoke(final Object value) {
      switch (this.$id) {
         case 0 -> {
            OneShot oneShot = (OneShot)value;
            int flag = UpdateActivity.DEFAULT_FLAG;
            UpdateCheckResult checkResult = (UpdateCheckResult)oneShot.take();
            Unit result;
            // An empty one-shot or a check the user did not start shows nothing, so automatic
            // checks stay silent.
            if (checkResult == null) {
               result = Unit.INSTANCE;
            } else if (!checkResult.getInitiatedByUser()) {
               result = Unit.INSTANCE;
            } else {
               UpdateActivity activity = (UpdateActivity)this.$receiver;
               if (checkResult instanceof UpdateCheckResult.UpToDate) {
                  // Duration 0 is Toast.LENGTH_SHORT.
                  Toast.makeText(activity, 2131887187, 0).show();
               } else if (checkResult instanceof UpdateCheckResult.CheckFailed) {
                  // Check failures and update failures share one message string, formatted with
                  // the result's integer error code.
                  Toast.makeText(activity, activity.getString(2131887186, Integer.valueOf(((UpdateCheckResult.CheckFailed)checkResult).errorCode)), 0).show();
               } else if (checkResult instanceof UpdateCheckResult.UpdateFailed) {
                  Toast.makeText(activity, activity.getString(2131887186, Integer.valueOf(((UpdateCheckResult.UpdateFailed)checkResult).errorCode)), 0).show();
               }

               // Any other result kind reaches this point without a toast.
               result = Unit.INSTANCE;
            }

            return result;
         }
         default -> {
            VehicleListItem item = (VehicleListItem)value;
            Intrinsics.checkNotNullParameter(item, "vehicle");
            // A vehicle missing either coordinate is ignored; unlike the map handler, this branch
            // makes no platform maps check.
            if (item.lastKnownLat != null && item.lastKnownLon != null) {
               VehiclesListFragment fragment = (VehiclesListFragment)this.$receiver;
               MainRoutes.Vehicles screen = fragment.screen;
               if (screen == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("screen");
                  throw null;
               }

               PlaceLocation location = new PlaceLocation(item.lastKnownLat, item.lastKnownLon, null, null);
               String regionId = screen.regionId;
               Intrinsics.checkNotNullParameter(regionId, "regionId");
               // The search route carries the region and the vehicle's position as its place, and
               // every other argument is null.
               MainRoutes.SearchArgs route = new MainRoutes.SearchArgs(regionId, location, null, null, null, null);
               MainActivity.switchToView(fragment.requireActivity(), route, null, false);
               return Unit.INSTANCE;
            } else {
               return Unit.INSTANCE;
            }
         }
      }
   }
}
