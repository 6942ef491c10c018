/*
 * Opens the current station's Android rental link with an ACTION_VIEW intent started from the
 * captured fragment.
 */
package mobility.station.ui;

import stdlib.Unit;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModelLazy;

import functions.Function0;
import hu.torsalor.menetrend.colibri.clover.model.MobilityStation;

public final /* synthetic */ class RentalUriAction implements Function0 {
    public final /* synthetic */ MobilityBannerFragment f$0;
    public final /* synthetic */ ViewModelLazy f$1;

    public /* synthetic */ RentalUriAction(MobilityBannerFragment mobilityBannerFragment, ViewModelLazy lazy) {
        this.f$0 = mobilityBannerFragment;
        this.f$1 = lazy;
    }

    @Override
    public final Object invoke() {
        MobilityStation station = ((MobilityStationDetailsViewModel) this.f$1.getValue()).getStation();
        Unit unit = Unit.INSTANCE;
        // If any piece is missing (the station, its rentalUris or the android URI string), the
        // action ends with Unit and nothing is launched.
        if (station == null) {
            return unit;
        }
        MobilityStation.RentalUris rentalUris = station.rentalUris;
        if (rentalUris != null) {
            String str = rentalUris.android;
            if (str != null) {
                MobilityBannerFragment mobilityBannerFragment = this.f$0;
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
                // If no installed app handles the URI, ActivityNotFoundException is caught and the
                // action still returns Unit, so the tap has no effect.
                try {
                    mobilityBannerFragment.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    return unit;
                }
                return Unit.INSTANCE;
            }
        }
        return unit;
    }
}
