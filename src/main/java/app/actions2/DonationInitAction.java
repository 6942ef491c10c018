/*
 * One-argument callback whose argument and result both depend on kind. The argument is ignored for
 * kind 0, must be a Place for kind 1, and is a packed size value otherwise. The result is a new
 * DonationViewModel for kind 0 and Unit for the rest.
 */
package app.actions2;

import androidx.compose.runtime.MutableIntState;

import app.steps.SizeValues;

import kotlin.jvm.internal.Intrinsics;

import hu.torsalor.menetrend.ui.main.MainActivity;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.secondary.billing.DonationActivity;
import hu.torsalor.menetrend.ui.secondary.billing.DonationViewModel;

import app.ui.mobilitystations.MainScreenHost;

import transit.model.Place;

import kotlin.jvm.functions.Function1;

import kotlin.Unit;

/**
 * kind 0 creates the donation view model, 1 opens a place in the current region, and any other
 * value stores a measured height in an int state.
 */
public final class DonationInitAction implements Function1 {
    public final int kind;
    public final Object target;

    public DonationInitAction(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The extra defaults to false, so an intent started without it builds a view model
                // as if it had not been opened from onboarding.
                return new DonationViewModel(((DonationActivity) this.target).getIntent().getBooleanExtra("opened_from_onboarding", false));
            case 1:
                Place place = (Place) obj;
                MainScreenHost mainScreenHost = (MainScreenHost) this.target;
                MainRoutes.MobilityStations regionRoute = mainScreenHost.screen;
                // screen is a late-initialized property. While it is still null, the Kotlin helper
                // throws an uninitialized-property exception naming screen, and the throw null
                // after it is never reached.
                if (regionRoute != null) {
                    String regionId = regionRoute.regionId;
                    // Only the region id and the place are filled in; the other four route slots
                    // stay null.
                    MainRoutes.SearchArgs placeArgsRoute = new MainRoutes.SearchArgs(regionId, null, place, null, null, null);
                    MainActivity.switchToView(mainScreenHost.requireActivity(), placeArgsRoute, null, false);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("screen");
                throw null;
            default:
                // The lower 32 bits of the packed value hold the height
                int height = SizeValues.heightOf(obj);
                ((MutableIntState) this.target).setIntValue(height);
                return Unit.INSTANCE;
        }
    }
}
