package agency.details;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import app.elmebex.model.ElmebexVehicle;
import app.vehicle.VehicleDetailsSheet;

/**
 * Opens the details sheet of the trip's vehicle when its countdown row is tapped. The sheet is a
 * child of the trip screen, which hears the sheet's actions as its VehicleDetailsSheet.Listener;
 * original_trip_id is the trip the screen shows. The row is shown only while there is a vehicle.
 */
public final class CountdownClickListener implements View.OnClickListener {

    public final TripFragment.CountdownViewHolder holder;

    public CountdownClickListener(TripFragment.CountdownViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The fragment is looked up from the clicked view, so the listener keeps no reference to
        // it.
        TripFragment fragment = FragmentManager.findFragment(view);
        // There is no null check, because the row is shown only while there is a vehicle.
        ElmebexVehicle vehicle = holder.currentStop;
        Bundle arguments = new Bundle();
        arguments.putString("feed_id", vehicle.getId().getFeedId());
        arguments.putString("license_plate", vehicle.getLicensePlate());
        arguments.putString("vehicle_model", vehicle.getModel());
        arguments.putParcelable("original_trip_id", fragment.state.tripId);
        VehicleDetailsSheet sheet = new VehicleDetailsSheet();
        sheet.setArguments(arguments);
        // The child manager makes the sheet a child of the trip screen, so its actions reach the
        // screen as its listener. The sheet has no tag.
        sheet.show(fragment.getChildFragmentManager(), null);
    }
}
