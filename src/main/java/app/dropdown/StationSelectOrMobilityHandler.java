/*
 * Two one-argument callbacks chosen by id. Id 0 stores a focus state in a mutable Compose state.
 * Any other id handles a tap on a mobility station: it logs the tap, then switches the main
 * activity to that station's view within the host's current region.
 */
package app.dropdown;

import analytics.Analytics;

import focus.FocusState;

import kotlin.jvm.functions.Function1;

import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;
import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;

import kotlin.jvm.internal.Intrinsics;

import app.ui.mobilitystations.MainScreenHost;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

public final class StationSelectOrMobilityHandler implements Function1 {
   public final int $id;
   public final Object $receiver;

   public StationSelectOrMobilityHandler(final int id, final Object receiver) {
      this.$id = id;
      this.$receiver = receiver;
   }

   @Override
   public final Object invoke(final Object value) {
      switch (this.$id) {
         case 0:
            // Storing each new focus state lets composables that read this state react to focus
            // changes.
            FocusState focusState = (FocusState)value;
            Intrinsics.checkNotNullParameter(focusState, "it");
            ((MutableState)this.$receiver).setValue(focusState);
            return Unit.INSTANCE;
         default:
            MobilityStation station = (MobilityStation)value;
            Intrinsics.checkNotNullParameter(station, "mobilityStation");
            Analytics.INSTANCE.onListItemClick("mobility_station");
            MainScreenHost host = (MainScreenHost)this.$receiver;
            MainRoutes.MobilityStations screen = host.screen;
            // The host's screen must be set before a station can be handled; otherwise Kotlin's
            // uninitialized-property exception is thrown.
            if (screen == null) {
               Intrinsics.throwUninitializedPropertyAccessException("screen");
               throw null;
            } else {
               // The route pairs the current screen's region id with the tapped station's id, so
               // the station opens in the region being shown.
               MainRoutes.MobilityArgs route = new MainRoutes.MobilityArgs(screen.regionId, station.getId());
               // requireActivity throws if the host is no longer attached; null and false go
               // through for the remaining switchToView parameters.
               MainActivity.switchToView(host.requireActivity(), route, null, false);
               return Unit.INSTANCE;
            }
      }
   }
}
