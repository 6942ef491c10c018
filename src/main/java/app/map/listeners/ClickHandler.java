package app.map.listeners;

import android.os.Bundle;
import android.view.View;

import app.agency.AgencyInfo;
import app.analytics.Analytics;
import app.trip.AgencyInfoDialog;
import app.trip.TripFragment;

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
                MapFragment fragment = (MapFragment) this.target;
                if (fragment.isAdded()) {
                    // The clicked view must carry a MapTag, otherwise the cast fails or tag.id
                    // throws on null.
                    MapTag tag = (MapTag) view.getTag();
                    // Compared before the assignment below, so reselected marks a tap on the
                    // already selected item.
                    if (fragment.selectedId == tag.id) {
                        fragment.reselected = true;
                    }
                    fragment.selectedId = tag.id;
                    fragment.updateSelection();
                    // Cleared so refresh reloads data for the new selection instead of showing the
                    // old one.
                    fragment.selectionData = null;
                    fragment.refresh();
                }
                break;
            }
            default: {
                TripFragment trip = ((TripFragment.AgencyInfoHandler) this.target).fragment;
                // Without a loaded route there is no agency to show, so the click is ignored.
                if (trip.viewState.route != null) {
                    Analytics.INSTANCE.logEvent("agency_info");
                    AgencyInfo agency = trip.viewState.route.getAgency();
                    Intrinsics.checkNotNullParameter(agency, "agency");
                    AgencyInfoDialog dialog = new AgencyInfoDialog();
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("agency", agency);
                    dialog.k1(bundle);
                    dialog.v1(trip.p0(), "agency_info_dialog");
                }
                break;
            }
        }
    }
}
