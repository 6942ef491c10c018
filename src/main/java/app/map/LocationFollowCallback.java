package app.map;

import android.location.Location;
import android.widget.Toast;

import app.permission.LocationPermissionFlow;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.location.LocationComponent;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import hu.torsalor.menetrend.R;

import io.sentry.a0_2;
import io.sentry.b0_2;

/**
 * Each press moves locationMode on: 0 becomes 1 and centres once, 1 becomes 2 and turns on
 * tracking, 2 becomes 1 and turns tracking off. Other values only refresh the button.
 */
public final class LocationFollowCallback implements LocationPermissionFlow.ResultCallback, a0_2.b_2 {

    public final Object target;

    public LocationFollowCallback(Object target) {
        this.target = target;
    }

    /**
     * This method casts target to b0_2, while onPermissionResult casts it to CommonMapFragment, so
     * any one instance can serve only one of the two.
     */
    @Override
    public Object a() {
        return ((b0_2) target).x.b0();
    }

    @Override
    public void onPermissionResult(boolean granted) {

        Location location = null;
        CommonMapFragment fragment = (CommonMapFragment) this.target;
        // The location component is created at most once, and only after a style has loaded.
        if (granted && fragment.locationComponent == null && fragment.style != null) {
            fragment.enableLocationComponent();
        }

        int mode = fragment.locationMode;
        if (mode != 0) {
            if (mode != 1) {
                if (mode == 2) {
                    fragment.locationMode = 1;
                    fragment.disableLocationTracking();
                }
            } else {
                fragment.locationMode = 2;
                if (fragment.locationComponent != null) {
                    if (LocationPermissionFlow.hasPermission()) {
                        LocationComponent component = fragment.locationComponent;
                        component.b();
                        location = component.l;
                    }

                    // The waiting toast appears at most once per fragment, and only when E0()
                    // returns true.
                    if (location == null && !fragment.locationToastShown && fragment.E0()) {
                        Toast.makeText(fragment.g1(), R.string.wait_for_location, Toast.LENGTH_SHORT).show();
                        fragment.locationToastShown = true;
                    }

                    LocationComponent component = fragment.locationComponent;
                    component.b();
                    // Modes are set only when they differ from the current ones.
                    if (component.j.a != 34) {
                        fragment.locationComponent.f(34);
                    }

                    LocationComponent component2 = fragment.locationComponent;
                    component2.b();
                    if (component2.i.a != 8) {
                        fragment.locationComponent.g(8);
                    }
                }
            }
        } else {
            fragment.locationMode = 1;
            if (fragment.locationComponent != null) {
                if (LocationPermissionFlow.hasPermission()) {
                    LocationComponent component = fragment.locationComponent;
                    component.b();
                    Location lastLocation = component.l;
                    if (lastLocation != null) {
                        fragment.cameraRestorePending = false;
                        // Zoom is clamped to 16–18. A current zoom of 12 becomes 16, 19.5 becomes
                        // 18, and 17 stays 17.
                        double min = Math.min(18.0, Math.max(16.0, fragment.mapboxMap.d.d().zoom));
                        MapboxMap map = fragment.mapboxMap;
                        LatLng lng = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
                        com.mapbox.mapboxsdk.camera.CameraUpdateFactory.a_3 cameraUpdate =
                                new com.mapbox.mapboxsdk.camera.CameraUpdateFactory.a_3(lng, -1.0, -1.0, min, null);
                        map.g();
                        map.d.a(map, cameraUpdate, 300, null);
                    } else if (!fragment.locationToastShown && fragment.E0()) {
                        Toast.makeText(fragment.g1(), R.string.wait_for_location, Toast.LENGTH_SHORT).show();
                        fragment.locationToastShown = true;
                    }
                }
            }
        }

        // Runs on every path, including denied permission, so the button always matches
        // locationMode.
        fragment.updateLocationButton();
    }
}
