/*
 * One Function1 that holds two actions, chosen by $r8$classId, over the same captured
 * MapController. Id 0 is a view model initializer: it builds a MobilityStationDetailsViewModel
 * from the creation extras' saved state handle and the fragment's host arguments. Any other id
 * opens the CO2 details bottom sheet for the given data. Each branch casts the captured object to
 * a different fragment type, so the object must match the id chosen at construction.
 */
package mobility.station.ui;

import kotlin.Unit;

import android.os.Bundle;

import analytics.Analytics;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.SavedStateHandleSupport;

import app.renmevel.Co2BottomSheet;
import base.MapController;
import kotlin.jvm.internal.Intrinsics;
import app.steps.ItineraryFragment;
import app.transit.data.Co2Data;

import kotlin.jvm.functions.Function1;
import androidx.lifecycle.viewmodel.CreationExtras;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.main.mobilitystations.detail.MobilityStationDetailsFragment;

public final /* synthetic */ class InitializerAndCo2Action implements Function1 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ MapController f$0;

    public /* synthetic */ InitializerAndCo2Action(MapController baseFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = baseFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                CreationExtras initializer = (CreationExtras) obj;
                Intrinsics.checkNotNullParameter(initializer, "$this$initializer");
                SavedStateHandle createSavedStateHandle = SavedStateHandleSupport.createSavedStateHandle(initializer);
                MobilityStationDetailsFragment mobilityBannerFragment = (MobilityStationDetailsFragment) this.f$0;
                MainRoutes.MobilityArgs mobilityArgs = mobilityBannerFragment.host;
                // host must be set before the view model is first requested; if it is null, this
                // throws the uninitialized-property exception named "screen".
                if (mobilityArgs != null) {
                    return new MobilityStationDetailsViewModel(mobilityArgs, createSavedStateHandle);
                }
                Intrinsics.throwUninitializedPropertyAccessException("screen");
                throw null;
            default:
                Co2Data co2Data = (Co2Data) obj;
                Intrinsics.checkNotNullParameter(co2Data, "co2Data");
                Analytics.INSTANCE.onButtonClick("co2_details");
                Co2BottomSheet co2BottomSheet = new Co2BottomSheet();
                Bundle bundle = new Bundle();
                // The data goes into the sheet's arguments bundle under "co2_data", and the same
                // string is used as the tag of the shown sheet.
                bundle.putParcelable("co2_data", co2Data);
                co2BottomSheet.setArguments(bundle);
                ItineraryFragment itineraryFragment = (ItineraryFragment) this.f$0;
                co2BottomSheet.show(itineraryFragment.getParentFragmentManager(), "co2_details");
                return Unit.INSTANCE;
        }
    }
}
