/*
 * Keeps a map's vehicle markers in step with a realtime vehicles feed by polling with message 2 on
 * a main-thread handler. scheduleUpdate and viewport changes post that message; handleMessage
 * builds a VehiclesRequest for the viewport, the screen's trips or its routes, enqueues it on the
 * region's request chain and posts a 15 s fallback tick. onResult adds, moves, re-icons and
 * removes markers, keeping markers (vehicle id to marker), routesByKey (marker id to vehicle) and
 * cache.labels (marker id to icon key) aligned, then polls again in 5 s; onError waits 5 s, and
 * onComplete lowers the fragment's loading count.
 */
package app.map.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextPaint;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.api.RegionApi;
import com.google.android.gms.maps.CameraUpdateFactory;
import colors.ColorUtils;
import handler.MainHandler;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import app.map.MapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import requests.TransitRequest;
import requests.VehiclesRequest;
import results.Result;
import results.TimedResult;
import app.routing.RequestCallback;
import app.routing.RequestHandler;
import app.routing.RequestOptions;
import app.transit.data.Vehicle;
import app.feed.ids.RouteId;
import app.feed.ids.Schedule;
import app.transit.data.RouteSegment;
import transit.model.PathInfo;

public final class RouteMarkerOverlay extends MapOverlayTask implements MainHandler.Callback, RequestCallback {

    public static final RequestOptions CLUSTER_OPTIONS = new RequestOptions(2, true);

    /**
     * Runs the poll loop: message 2 is the only one handled, and every post of it is preceded by
     * removing pending ones, so one tick is queued at a time.
     */
    public MainHandler handler;

    /**
     * When true and the zoom is at least 14, requests ask for every vehicle in the viewport
     * instead of the trips or routes.
     */
    public boolean clusterMode;

    /**
     * Trips and routes polled at any zoom; the trip list is null rather than empty when there are
     * none, which is what the zoom < 14 checks test.
     */
    public ArrayList routeList;
    public ArrayList pointList;

    /**
     * Vehicle id to its marker; routesByKey maps the marker's own id back to the latest Vehicle,
     * and both must change together.
     */
    public HashMap markers;
    public HashMap routesByKey;

    /**
     * The request in flight, cancelled before a new one is enqueued and on pause.
     */
    public VehiclesRequest currentCluster;

    public RequestHandler clusterer;

    /**
     * Holds the display density in lastZoom, marker id to icon key in labels, and icon key to
     * drawn bitmap in iconCache.
     */
    public RouteCache cache;
    /**
     * Seconds value taken from the last result's duration and sent back with viewport requests;
     * reset to 0 on each viewport change.
     */
    public long lastClusterVersion;
    /**
     * Region id, used to look up the region's realtime flag on each scheduling.
     */
    public String routeKey;

    /**
     * Only hands the fragment to the superclass; the region constructor below builds the handler,
     * maps, cache and request chain that the other methods need.
     */
    public RouteMarkerOverlay(MapFragment mapFragment) {
        super(mapFragment);
    }

    // This overlay does not take part in loading; its vehicles come from the polling loop.
    @Override
    public void onLoadStarted() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onLoadCanceled() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object loadResult() {
        throw new UnsupportedOperationException();
    }

    /**
     * The vehicles layer of regionId's map: it polls the region's realtime API, through the
     * region's request chain, for the vehicles of the screen's paths or routes, or of the viewport.
     */
    public RouteMarkerOverlay(String regionId, MapFragment mapFragment) {
        this(mapFragment);
        routeKey = regionId;
        handler = new MainHandler(this);
        markers = new HashMap();
        routesByKey = new HashMap();
        cache = new RouteCache();
        // The request chain is looked up once here, while the realtime flag is looked up again on
        // every scheduleUpdate.
        clusterer = RegionApi.Companion.get(regionId).getChain();
    }

    /** The routes whose vehicles are polled, whatever the zoom; null when the screen has none. */
    public final void setRouteNames(ArrayList<RouteId> routeNames) {
        routeList = routeNames;
    }

    /**
     * The trips of the screen's paths, whose vehicles are polled whatever the zoom; paths without
     * a scheduled trip (a line's shape) leave it null.
     */
    public final void setPaths(PathInfo[] paths) {
        ArrayList<Schedule> trips = new ArrayList<>();
        if (paths != null) {
            for (PathInfo path : paths) {
                for (RouteSegment segment : path.getSegments()) {
                    // Only route legs carrying a schedule contribute a trip; one path may add
                    // several.
                    if (segment instanceof RouteSegment.RouteLegSegment
                            && ((RouteSegment.RouteLegSegment) segment).getSchedule() != null) {
                        trips.add(((RouteSegment.RouteLegSegment) segment).getSchedule());
                    }
                }
            }
        }
        // An empty list is stored as null so the zoom checks treat the screen as having no trips.
        pointList = trips.isEmpty() ? null : trips;
    }

    /** Whether all vehicles of the viewport are shown (from zoom 14 on); the map menu switches it. */
    public final void setShowVehicles(boolean show) {
        clusterMode = show;
        // lastPosition is null until the first viewport update and scheduling reads its zoom, so
        // toggling before then only stores the flag; once set, true clears current markers and
        // polls at once.
        if (lastPosition != null) {
            scheduleUpdate(true);
        }
    }

    @Override
    public final void setContext(android.content.Context context) {
        super.setContext(context);
        // Screen density becomes the dp-to-pixel scale for drawn icons; at density 2.0 an icon is
        // 68 by 68 pixels.
        cache.lastZoom = context.getResources().getDisplayMetrics().density;
    }

    @Override
    public final void pause() {
        // Stops polling without removing markers; resume restarts it after the usual 1 s delay.
        if (currentCluster != null) {
            clusterer.cancel(currentCluster);
            currentCluster = null;
        }
        handler.removeMessages(2);
    }

    @Override
    public final void resume() {
        scheduleUpdate(false);
    }

    @Override
    public final void onDestroy() {
        // Destroying only stops polling; markers are left on the map here.
        pause();
    }

    @Override
    public final boolean updateViewport(CameraPosition camera, LatLngBounds bounds) {
        // On a real camera change the in-flight request is dropped, the version reset and the tick
        // posted 1 s later; since each move re-posts it, moves less than 1 s apart keep pushing
        // the poll back.
        if (!super.updateViewport(camera, bounds)) return false;

        if (currentCluster != null) {
            clusterer.cancel(currentCluster);
            currentCluster = null;
        }
        lastClusterVersion = 0;

        scheduleUpdate(false);
        return true;
    }

    public final void clearMarkers() {
        // Removes every marker from the map and empties the three per-marker maps; drawn icons in
        // iconCache stay for reuse.
        Iterator iter = markers.values().iterator();
        do {
            if (!iter.hasNext()) break;
            Marker marker = (Marker) iter.next();
            marker.remove();
        } while (true);

        markers.clear();
        routesByKey.clear();
        cache.labels.clear();
    }

    public final void refreshMarkers() {
        // Leaves positions and icons alone and only redraws open info windows of markers that
        // still have a vehicle; used after a finished result or a failed request.
        Iterator iter = markers.values().iterator();
        do {
            if (!iter.hasNext()) break;
            Marker marker = (Marker) iter.next();
            Vehicle vehicle = (Vehicle) routesByKey.get(marker.getId());
            if (vehicle == null) continue;
            // Showing an info window that is already shown redraws it with the new vehicle data.
            if (marker.isInfoWindowShown()) marker.showInfoWindow();
        } while (true);
    }

    public final void scheduleUpdate(boolean clearOldCluster) {
        Handler h = handler;
        h.removeMessages(2);
        LinkedHashMap regions = RegionApi.instances;
        // With realtime off the method returns before posting, so polling stops until a later call
        // finds it on; existing markers are kept.
        if (!RegionApi.Companion.get(routeKey).getRealtimeEnabled()) return;
        // With no trips or routes, vehicles appear only from zoom 14, so below that markers are
        // cleared and no tick is posted.
        if (pointList == null && routeList == null && ((CameraPosition) lastPosition).zoom < 14) {
            clearMarkers();
            return;
        }

        if (clearOldCluster) clearMarkers();

        // clearOldCluster true polls at once; otherwise the 1 s delay lets further calls replace
        // the pending tick.
        h.sendEmptyMessageDelayed(2, clearOldCluster ? 0 : 1000);
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 2) {
            ArrayList points = pointList;
            // The zoom is checked again because the camera may have moved since the tick was
            // posted.
            if (points == null && routeList == null) {
                if (((CameraPosition) lastPosition).zoom < 14) {
                    clearMarkers();
                    return;
                }
            }

            VehiclesRequest requestData = null;
            // Viewport mode wins over trips and routes; the request is centred on the viewport
            // with spans of three quarters of its height and width, each capped at 1 degree.
            // Bounds 40.0 to 40.2 north and 10.0 to 10.4 east give centre 40.1, 10.2 and spans
            // 0.15 and 0.3; a 2-degree span is cut to 1.
            if (clusterMode && ((CameraPosition) lastPosition).zoom >= 14) {
                LatLngBounds lastBounds = (LatLngBounds) this.lastBounds;
                LatLng latLng = lastBounds.northeast;
                double d3 = latLng.latitude;
                LatLng latLng1 = lastBounds.southwest;
                double d4 = latLng1.latitude;
                double d5 = latLng.longitude;
                double d6 = latLng1.longitude;

                double d7 = Math.abs(d3 - d4) * 0.75;
                double d8 = Math.abs(latLng.longitude - d6) * 0.75;
                requestData = new VehiclesRequest((d3 + d4) / 2.0, (d5 + d6) / 2.0, Math.min(d7, 1), Math.min(d8, 1), lastClusterVersion);
            } else if (points != null) {
                requestData = new VehiclesRequest((ArrayList<Schedule>) points);
            } else {
                ArrayList routes = routeList;
                // Reached with neither trips nor routes only when clusterMode is off at zoom 14 or
                // more; it returns without posting another tick, so polling waits for the next
                // scheduleUpdate.
                if (routes == null) { return; }
                requestData = new VehiclesRequest((List) routes);
            }
            MapFragment map = (MapFragment) taskExecutor;
            // Each enqueued request raises the fragment's loading count, which onComplete lowers.
            ++map.loadingCount;
            map.updateProgress();

            VehiclesRequest cluster = currentCluster;
            RequestHandler clusterer_ = clusterer;
            // The previous request is cancelled before the new one is enqueued and recorded as
            // current.
            if (cluster != null) {
                clusterer_.cancel(cluster);
            }

            clusterer_.enqueue(requestData, this, CLUSTER_OPTIONS);
            currentCluster = requestData;

            // Fallback tick: if no result or error arrives within 15 s the loop polls again;
            // onResult and onError replace it with a 5 s tick.
            Handler h = handler;
            h.removeMessages(2);
            h.sendEmptyMessageDelayed(2, 15000);
        }
    }

    // RequestCallback

    @Override
    public final void onError(TransitRequest request, int type) {
        // A failed poll keeps the current markers, redraws open info windows and retries in 5 s.
        handler.removeMessages(2);

        refreshMarkers();

        handler.sendEmptyMessageDelayed(2, 5000);
    }

    @Override
    public final void onResult(TransitRequest request, Result result) {
        Handler h = handler;
        h.removeMessages(2);

        TimedResult resultData = (TimedResult) result;
        // Integer division drops the remainder: a duration of 12345 becomes 12.
        lastClusterVersion = resultData.duration / 1000;

        // When the finished flag is set, no entries are processed and every marker stays as it is.
        if (resultData.finished) {
            refreshMarkers();
        } else {
            // Ids of vehicles seen in this result; markers whose id is absent are removed by the
            // sweep after the loop.
            HashSet handled = new HashSet();

            for (Vehicle vehicle : (List<Vehicle>) resultData.entries) {
                Marker marker = (Marker) markers.get(vehicle.getId());
                // A vehicle without a route loses its marker and both per-marker entries; it is
                // not added to handled, which the sweep tolerates because its marker is already
                // gone.
                if (vehicle.getRoute() == null) {
                    // Vehicles without a route get no marker
                    if (marker == null) continue;

                    markers.remove(vehicle.getId());
                    String key = marker.getId();
                    cache.labels.remove(key);
                    routesByKey.remove(marker.getId());
                    marker.remove();
                    continue;
                }

                LatLng latLng = new LatLng(vehicle.getLocation().getLatitude(), vehicle.getLocation().getLongitude());

                BitmapDescriptor icon = null;
                // An icon is built only when the vehicle's icon key differs from the one recorded
                // for its marker; a new vehicle has no recorded key, so it always gets an icon,
                // while equal keys leave icon null and the marker keeps its bitmap.
                String routeKey = cache.routeKey(vehicle);
                String markerKey = marker == null ? null : (String) cache.labels.get(marker.getId());
                if (!routeKey.equals(markerKey)) {
                    // Drawn bitmaps are shared by key across vehicles and survive clearMarkers.
                    icon = (BitmapDescriptor) cache.iconCache.get(routeKey);
                    if (icon == null) {
                        String shortName = vehicle.getRoute().getName();
                        int color = ColorUtils.getRouteColor(vehicle.getRoute(), 255);
                        int textColor = vehicle.getRoute().getTextColor();

                        // Sizes are in dp scaled by density: at 2.0 the bitmap is 68 by 68 with a
                        // 22 px circle radius.
                        int width = Math.round(34 * cache.lastZoom);
                        int height = Math.round(34 * cache.lastZoom);
                        int radius = Math.round(11 * cache.lastZoom);

                        float fontSize = 12 * cache.lastZoom;
                        // Longer route names get smaller text: 1 or 2 characters 12 dp, 3 gives
                        // 10, 4 gives 8, 5 or more gives 5.
                        if (shortName.length() >= 3) fontSize = 10 * cache.lastZoom;
                        if (shortName.length() >= 4) fontSize = 8 * cache.lastZoom;
                        if (shortName.length() >= 5)  fontSize = 5 * cache.lastZoom;

                        float cx = width / 2.0f;
                        float cy = height / 2.0f;

                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        Canvas canvas = new Canvas(bitmap);

                        Paint pnt = new Paint();
                        pnt.setAntiAlias(true);
                        pnt.setStyle(Paint.Style.FILL);
                        pnt.setColor(color);
                        pnt.setShadowLayer(cache.lastZoom * 1.25f, 0, 0, 0x60000000);

                        Path path = new Path();

                        // With a bearing, a small arrow at the top edge joins the same path as the
                        // circle, so one fill draws both.
                        if (vehicle.getHasBearing()) {
                            path.moveTo(cx, 0);
                            path.lineTo(cx - cache.lastZoom * 4.5f,  6 * cache.lastZoom);
                            path.lineTo(cx - 2.5f * cache.lastZoom,  5.25f * cache.lastZoom);
                            path.lineTo(cx + 0,  5 * cache.lastZoom);
                            path.lineTo(cx + 2.5f * cache.lastZoom,  5.25f * cache.lastZoom);
                            path.lineTo(cx + 4.5f * cache.lastZoom,  6 * cache.lastZoom);
                            path.close();
                        }

                        path.addCircle(cx, cy, radius, Path.Direction.CCW);

                        if (vehicle.getHasBearing()) {
                            canvas.save();
                            // The bearing is rounded to the nearest 5 degrees before rotating
                            // about the centre: 87 becomes 85 and 88 becomes 90.
                            int angle = (((int) Math.round(vehicle.getBearing() / 5.0)) * 5);
                            canvas.rotate(angle, cx, cy);

                            canvas.drawPath(path, pnt);
                            canvas.restore();
                        } else {
                            canvas.drawPath(path, pnt);
                        }

                        TextPaint textPaint = new TextPaint();
                        textPaint.setAntiAlias(true);
                        textPaint.setColor(textColor);
                        textPaint.setTextAlign(Paint.Align.CENTER);
                        textPaint.setTextSize(fontSize);

                        // ascent is negative and descent positive, so subtracting their mean from
                        // cy puts the glyphs' vertical middle on the circle centre.
                        canvas.drawText(shortName, Math.round(cx), Math.round(cy - (textPaint.descent() + textPaint.ascent()) / 2.0f), textPaint);

                        // These checks depend only on density; at density 9 each side is 306 px
                        // and the second check throws.
                        if (bitmap.getWidth() == 0 || bitmap.getHeight() == 0) throw new RuntimeException("Bitmap is 0x0");
                        if (bitmap.getWidth() > 300 || bitmap.getHeight() > 300) throw new RuntimeException("Bitmap is too big");


                        icon = BitmapDescriptorFactory.fromBitmap(bitmap);
                        cache.iconCache.put(routeKey, icon);
                    }
                }

                // New markers are flat, centred on the position and drawn at z -2, and their icon
                // key is recorded for the next comparison.
                if (marker == null) {
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.icon(icon);
                    options.anchor(0.5f, 0.5f);
                    options.infoWindowAnchor(0.5f, 0.5f);
                    options.flat(true);
                    options.zIndex(-2.0f);
                    options.alpha(1.0f);
                    marker = lock.addMarker(options);
                    markers.put(vehicle.getId(), marker);
                    cache.labels.put(marker.getId(), cache.routeKey(vehicle));
                } else {
                    Marker delegate = marker;
                    // icon is non-null only when the key changed, so most updates just move the
                    // marker.
                    if (icon != null) {
                        delegate.setIcon(icon);
                        cache.labels.put(marker.getId(), cache.routeKey(vehicle));
                    }
                    delegate.setPosition(latLng);
                    boolean infoWindowShown;
                    infoWindowShown = delegate.isInfoWindowShown();
                    // A marker with an open info window has it redrawn and the camera follows it
                    // to the new position.
                    if (infoWindowShown) {
                        delegate.showInfoWindow();
                        GoogleMap map = lock;
                        map.animateCamera(CameraUpdateFactory.newLatLng(latLng));
                    }
                }
                // Each kept vehicle replaces the previous one stored under its marker's id, which
                // refreshMarkers reads.
                routesByKey.put(marker.getId(), vehicle);
                handled.add(vehicle.getId());
            }

            // Markers for vehicles missing from this result are removed from the map and from all
            // three maps; iter.remove keeps the iteration valid while deleting.
            Iterator iter = markers.entrySet().iterator();
            do {
                if (!iter.hasNext()) break;
                Map.Entry entry = (Map.Entry) iter.next();
                Object id = entry.getKey();
                if (!handled.contains(id)) {
                    routesByKey.remove(((Marker) entry.getValue()).getId());
                    String key = ((Marker) entry.getValue()).getId();
                    cache.labels.remove(key);
                    ((Marker) entry.getValue()).remove();
                    iter.remove();
                }
            } while (true);

            MapFragment map = (MapFragment) taskExecutor;
            // Posts the fragment's own message 2 after 100 ms, replacing one already pending, so
            // results in quick succession lead to one delivery.
            map.handler.removeMessages(2);
            map.handler.sendEmptyMessageDelayed(2, 100);
        }

        // Every result, finished or not, schedules the next poll in 5 s.
        handler.sendEmptyMessageDelayed(2, 5000);
    }

    @Override
    public final void onComplete(TransitRequest request) {
        MapFragment map = (MapFragment) taskExecutor;
        int loadCount = map.loadingCount;
        // The count never drops below zero even if completions outnumber enqueues.
        if (loadCount > 0) {
            map.loadingCount = --loadCount;
        }
        map.updateProgress();
    }
}
