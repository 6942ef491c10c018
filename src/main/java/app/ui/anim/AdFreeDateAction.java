/*
 * Two actions behind one Function0, chosen by kind. Kind 0 turns the remaining ad count into extra
 * ad-free time and then requests the next ad. Any other kind starts the location permission flow
 * for the vehicles list. For kind 0 the new end time is stored in BillingManager, pushed into its
 * state flow and saved to shared preferences, in that order, so observers and later launches read
 * the same value.
 */
package app.ui.anim;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import android.app.Activity;

import androidx.lifecycle.ViewModelLazy;

import app.billing.BillingManager;

import kotlinx.coroutines.flow.MutableStateFlow;

import callbacks.PermissionCallback;

import app.permission.LocationPermissionFlow;

import kotlin.ranges.RangesKt;

import ui.main.vehicles.VehiclesListFragment;

public final class AdFreeDateAction implements Function0 {
    public final int kind;
    public final Object target;
    public final Object argument;

    public AdFreeDateAction(Object target, int kind, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object invoke() {
        Object obj = this.argument;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                RewardedAdsViewModel rewardedAdsViewModel = (RewardedAdsViewModel) obj2;
                // Each unit of adsLeft is worth 3600000 ms, which is one hour of ad-free time.
                int intValue =
                        ((Number) rewardedAdsViewModel.adsLeft.getValue()).intValue();
                Long l = BillingManager.INSTANCE.getAdFreeVersionEnd();
                // Extends the ad-free period from its current end, or from now if it already passed
                BillingManager.INSTANCE.setAdFreeVersionEnd(
                        intValue * 3600000
                                + (l != null
                                        ? RangesKt.coerceAtLeast(l.longValue(), System.currentTimeMillis())
                                        : System.currentTimeMillis()));
                MutableStateFlow proLevelFlow = BillingManager.INSTANCE.getAdFreeVersionEndFlow();
                proLevelFlow.getClass();
                // The flow takes the value back from the getter rather than the sum, so it mirrors
                // exactly what BillingManager holds.
                proLevelFlow.setValue(BillingManager.INSTANCE.getAdFreeVersionEnd());
                // apply() writes the preference asynchronously, and the in-memory value above is
                // already updated by then.
                BillingManager.getPrefs()
                        .edit()
                        .putLong(
                                "ad_free_version_end_date",
                                BillingManager.INSTANCE.getAdFreeVersionEnd())
                        .apply();
                // In this branch the argument is the activity that is used to request the
                // following ad.
                rewardedAdsViewModel.prepareNextAd((Activity) obj);
                return Unit.INSTANCE;
            default:
                VehiclesListFragment vehiclesListFragment = (VehiclesListFragment) obj2;
                LocationPermissionFlow locationPermissionFlow =
                        vehiclesListFragment.subscriptions;
                PermissionCallback permissionCallback =
                        new PermissionCallback((ViewModelLazy) obj);
                locationPermissionFlow.getClass();
                LocationPermissionFlow.showFor(vehiclesListFragment, permissionCallback);
                return Unit.INSTANCE;
        }
    }
}
