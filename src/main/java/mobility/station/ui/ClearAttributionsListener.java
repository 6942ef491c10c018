/*
 * Permission-result callback that removes every Placeholder row from the view model's
 * defaultLocation state, whatever the boolean result is.
 */
package mobility.station.ui;

import compose.SnapshotMutableState;

import androidx.lifecycle.ViewModelLazy;

import app.permission.LocationPermissionFlow;

import rows.StationRow;

import java.util.ArrayList;

public final /* synthetic */ class ClearAttributionsListener implements LocationPermissionFlow.ResultCallback {
    public final /* synthetic */ ViewModelLazy f$0;

    public /* synthetic */ ClearAttributionsListener(ViewModelLazy lazy) {
        this.f$0 = lazy;
    }

    @Override
    public final void onResult(boolean z) {
        SnapshotMutableState mutableState = ((MobilityStationDetailsViewModel) this.f$0.getValue()).defaultLocation;
        Iterable iterable = (Iterable) mutableState.getValue();
        // A new list is built and written back with setValue instead of changing the old list in
        // place. For example, [Placeholder, A, B] becomes [A, B].
        ArrayList arrayList = new ArrayList();
        for (Object next : iterable) {
            if (!(((StationRow) next) instanceof StationRow.Placeholder)) {
                arrayList.add(next);
            }
        }
        mutableState.setValue(arrayList);
    }
}
