/*
 * Reacts to camera moves on the map. For reason code 1 it sets the fragment's bottom sheet to
 * state 4 and records a deadline 750 ms ahead, e.g. a move starting at 10,000 ms stores 10,750.
 * Other reasons change nothing.
 */
package app.map.listeners;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public final class MapStateListener implements MapboxMap.OnCameraMoveStartedListener {

    public final ItineraryFragment fragment;


    public MapStateListener(ItineraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCameraMoveStarted(int state) {
        ItineraryFragment fragment = this.fragment;
        if (state != 1) {
            fragment.getClass();
        } else {
            fragment.sheetBehavior.setState(4);
            fragment.suppressMoveUntil = System.currentTimeMillis() + 750;
        }
    }
}
