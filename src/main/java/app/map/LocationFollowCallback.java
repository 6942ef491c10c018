/*
 * Runs when the location permission flow finishes and advances the map fragment's follow mode. If
 * permission was granted and a style is loaded, it first creates the location component. It then
 * steps followMode from 0 to 1, 1 to 2, and 2 back to 1. Step 0 moves the camera once to the last
 * fix. Step 1 turns on camera and render modes that follow the fix. Step 2 resets those modes. The
 * location button is refreshed at the end.
 */
package app.map;

import android.location.Location;
import android.widget.Toast;

import app.permission.LocationPermissionFlow;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import hu.torsalor.menetrend.R;

public final class LocationFollowCallback implements LocationPermissionFlow.ResultCallback {

    public final Object target;

    public LocationFollowCallback(Object target) {
        this.target = target;
    }

    @Override
    public void onResult(boolean granted) {

        Location location = null;
        // target must be a CommonMapFragment. Unlike LocationButtonListener, this field is typed
        // Object.
        CommonMapFragment fragment = (CommonMapFragment) this.target;
        // The component is enabled only once, and only after a style exists. Without a style it
        // stays null, and every branch below skips its camera work.
        if (granted && fragment.locationComponent == null && fragment.style != null) {
            fragment.enableLocationComponent();
        }

        int mode = fragment.followMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    fragment.followMode = 1;
                    fragment.resetLocationModes();
                }
            } else {
                fragment.followMode = 2;
                if (fragment.locationComponent != null) {
                    // Without permission, location stays null, so the waiting toast can still
                    // appear.
                    if (LocationPermissionFlow.INSTANCE.hasLocationPermission()) {
                        LocationComponent component = fragment.locationComponent;
                        location = component.getLastKnownLocation();
                    }

                    // The waiting toast appears at most once per fragment, and only while it is
                    // added.
                    if (location == null && !fragment.locationToastShown && fragment.isAdded()) {
                        Toast.makeText(fragment.requireContext(), R.string.wait_for_location, Toast.LENGTH_SHORT).show();
                        fragment.locationToastShown = true;
                    }

                    LocationComponent component = fragment.locationComponent;
                    // Modes are set only when they differ, so a repeated call leaves a component
                    // that is already following unchanged.
                    if (component.getCameraMode() != 34) {
                        fragment.locationComponent.setCameraMode(34);
                    }

                    LocationComponent component2 = fragment.locationComponent;
                    if (component2.getRenderMode() != 8) {
                        fragment.locationComponent.setRenderMode(8);
                    }
                }
            }
        } else {
            fragment.followMode = 1;
            if (fragment.locationComponent != null) {
                if (LocationPermissionFlow.INSTANCE.hasLocationPermission()) {
                    LocationComponent component = fragment.locationComponent;
                    Location lastLocation = component.getLastKnownLocation();
                    if (lastLocation != null) {
                        fragment.mapReady = false;
                        // Unlike the Google map path, the zoom is not floored here, only clamped
                        // to 16..18: 15.3 becomes 16, 17.4 stays 17.4 and 19 becomes 18.
                        double min = Math.min(18.0, Math.max(16.0, fragment.mapboxMap.getCameraPosition().zoom));
                        MapboxMap map = fragment.mapboxMap;
                        LatLng lng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        // The camera moves once, animated over 300 ms. It does not keep following
                        // in this mode.
                        map.animateCamera(com.mapbox.mapboxsdk.camera.CameraUpdateFactory.newLatLngZoom(lng, min), 300);
                    } else if (!fragment.locationToastShown && fragment.isAdded()) {
                        Toast.makeText(fragment.requireContext(), R.string.wait_for_location, Toast.LENGTH_SHORT).show();
                        fragment.locationToastShown = true;
                    }
                }
            }
        }

        // Runs on every path, including an unknown mode, so the button reflects whatever
        // followMode ends up as.
        fragment.updateLocationButton();
    }
}
