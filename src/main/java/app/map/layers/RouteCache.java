package app.map.layers;

import java.util.HashMap;

import app.transit.data.Vehicle;

public final class RouteCache {
    public HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor> iconCache;
    public HashMap<String, String> labels;
    public float lastZoom;

    /** lastZoom, the scale of the drawn icons, is the display density, set with the layer's context. */
    public RouteCache() {
        iconCache = new HashMap<>();
        labels = new HashMap<>();
    }

    /**
     * Bearings are rounded to the nearest multiple of 5, so close bearings share one key: 47 gives
     * 45 and 48 gives 50. A missing bearing gives -1.
     */
    public static String routeKey(Vehicle route) {
        int bearingBucket = route.getHasBearing() ? (int) Math.round(route.getBearing() / 5.0) * 5 : -1;
        return route.getRoute().getName() + "+" + route.getRoute().getColor() + "+" + route.getRoute().getTextColor() + "+" + bearingBucket;
    }
}
