/*
 * Handles three click callbacks chosen by id, and each logs a button click to analytics under its
 * own key before acting. Ids 0 and 1 open the donation activity, starting from the update activity
 * and from the main drawer's activity respectively. Any other id opens an external page for one
 * region from the mobility stations host. Each branch casts the receiver to the type it expects.
 */
package app.dropdown;

import analytics.Analytics;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.functions.Function0;

import app.home.region.MainDrawer;

import androidx.fragment.app.FragmentActivity;

import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity;

import kotlin.jvm.internal.Intrinsics;

import app.ui.mobilitystations.MainScreenHost;

import kotlin.Unit;

import links.LinkOpener;

public final class DonationBannerAction implements Function0<Unit> {
   public final int $id;
   public final Object $receiver;

   public DonationBannerAction(final int id, final Object receiver) {
      this.$id = id;
      this.$receiver = receiver;
   }

   @Override
   public final Unit invoke() {
      switch (this.$id) {
         case 0:
            Analytics.INSTANCE.onButtonClick("membership_banner");
            // The update activity serves as the context both for building the intent and for
            // starting it.
            Context context = (UpdateActivity)this.$receiver;
            Intent donationIntent = new Intent(context, DonationActivity.class);
            context.startActivity(donationIntent);
            return Unit.INSTANCE;
         case 1:
            Analytics.INSTANCE.onButtonClick("drawer_membership_banner");
            MainDrawer drawer = (MainDrawer)this.$receiver;
            MainActivity activity = drawer.activity;
            Intent drawerIntent = new Intent(activity, DonationActivity.class);
            drawer.activity.startActivity(drawerIntent);
            return Unit.INSTANCE;
         default:
            Analytics.INSTANCE.onButtonClick("region_specific_warning");
            MainScreenHost host = (MainScreenHost)this.$receiver;
            MainRoutes.MobilityStations screen = host.screen;
            // The host's screen must already be set; otherwise Kotlin's uninitialized-property
            // exception is thrown.
            if (screen == null) {
               Intrinsics.throwUninitializedPropertyAccessException("screen");
               throw null;
            }

            // Only one region id has a page to open. For every other region the click is logged
            // but nothing else happens.
            if (Intrinsics.areEqual(screen.regionId, "debrecen")) {
               // requireActivity throws if the host fragment is not attached to an activity.
               FragmentActivity hostActivity = host.requireActivity();
               Uri uri = Uri.parse("https://unibike.unideb.hu/az-unibike-rendszerrol");
               Intrinsics.checkNotNullExpressionValue(uri, "parse(...)");
               LinkOpener.open(hostActivity, uri);
            }

            return Unit.INSTANCE;
      }
   }
}
