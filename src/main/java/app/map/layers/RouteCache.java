package app.map.layers;

import java.util.HashMap;

import routing.RouteItem;

public final class RouteCache {
    public HashMap<String, com.google.android.gms.maps.model.BitmapDescriptor> iconCache;
    public HashMap<String, String> labels;
    public float lastZoom;

    /**
     * Bearings are rounded to the nearest multiple of 5, so close bearings share one key: 47 gives
     * 45 and 48 gives 50. A missing bearing gives -1.
     */
    public static String routeKey(RouteItem route) {
        int bearingBucket = route.hasBearing() ? (int) Math.round(route.getBearing() / 5.0) * 5 : -1;
        return route.getRoute().getName() + "+" + route.getRoute().getColor() + "+" + route.getRoute().getTextColor() + "+" + bearingBucket;
    }
}
