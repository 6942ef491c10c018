/*
 * Logs the location button click, then runs the location permission flow for the owning map
 * fragment. LocationFollowCallback receives the result and advances the follow mode.
 */
package app.map;

import android.view.View;

import analytics.Analytics;

import app.permission.LocationPermissionFlow;

public final class LocationButtonListener implements View.OnClickListener {
    public final CommonMapFragment owner;

    public LocationButtonListener(CommonMapFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        Analytics.INSTANCE.onViewClick(v);
        LocationPermissionFlow.showFor(owner, new LocationFollowCallback(owner));
    }
}
