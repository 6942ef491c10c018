package app.map.listeners;

import android.os.Bundle;
import android.view.View;

import app.transit.data.AgencyInfo;
import analytics.Analytics;
import agency.details.AgencySheetFragment;
import agency.details.TripFragment;

import kotlin.jvm.internal.Intrinsics;

/**
 * Kind 0 handles map item taps; any other kind opens the agency info dialog for a trip.
 */
public final class ClickHandler implements View.OnClickListener {

    public final int kind;

    public final Object target;

    public ClickHandler(int kind, Object target) {this.kind = kind; this.target = target;}

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                ItineraryFragment fragment = (ItineraryFragment) this.target;
                if (fragment.isAdded()) {
                    // The clicked view must carry its LabeledRange preset, otherwise the cast fails or
                    // tag.getStart() throws on null.
                    LabeledRange tag = (LabeledRange) view.getTag();
                    // Compared before the assignment below, so a second tap on the selected
                    // preset refits the camera to the route, as a retry does.
                    if (fragment.currentPresetId == tag.getStart()) {
                        fragment.needMoveAndZoom = true;
                    }
                    fragment.currentPresetId = tag.getStart();
                    fragment.updatePresetChecks();
                    // Cleared so requestRoute loads data for the new selection instead of showing the
                    // old one.
                    fragment.itinerary = null;
                    fragment.requestRoute();
                }
                break;
            }
            default: {
                TripFragment trip = ((TripFragment.ActionViewHolder) this.target).fragment;
                // Without a loaded route there is no agency to show, so the click is ignored.
                if (trip.state.route != null) {
                    Analytics.INSTANCE.logEvent("agency_info");
                    AgencyInfo agency = trip.state.route.getAgency();
                    Intrinsics.checkNotNullParameter(agency, "agency");
                    AgencySheetFragment dialog = new AgencySheetFragment();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("agency", agency);
                    dialog.setArguments(bundle);
                    dialog.show(trip.getParentFragmentManager(), "agency_info_dialog");
                }
                break;
            }
        }
    }
}
