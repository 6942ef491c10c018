/*
 * Builds the map screen's state from an arguments bundle and turns it into a camera position. The
 * constructor resolves stop ids, route ids, line ids or a single path against the region's
 * database. The results are stops, deduplicated route ids and path geometry, and the constructor
 * also settles the zoom. getCameraPosition then branches on the view mode. Route-like modes fit
 * the given area or the bounding box of all path points. Stop and overview modes use the center,
 * the stops' bounding box, or the current or default location. toCameraPosition turns any box into
 * a center and a whole zoom level for the given rect.
 */
package app.place;

import android.graphics.Rect;
import android.os.Bundle;

import app.factories.LocationProvider;
import app.transit.simple.BoundingBox;
import app.transit.simple.GeoPoint;
import geometry.RegionChecks;
import app.feed.ids.StopId;
import app.transit.data.RouteSegment;
import geo.PlaceUtils;

import config.ConfigManager;

import hu.torsalor.menetrend.config.entities.common.LatLngZoom;
import hu.torsalor.menetrend.config.entities.data.DataForRegion;
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider;
import hu.torsalor.menetrend.helpers.transit.StopLoader;
import hu.torsalor.menetrend.ui.main.MainRoutes;
import hu.torsalor.menetrend.ui.main.ScreenStateBundleKt;

import java.util.ArrayList;
import java.util.List;

import transit.impl.vegas.Database;
import transit.impl.vegas.model.NativeRoute;
import transit.impl.vegas.model.NativeRouteLine;
import transit.model.Area;
import transit.model.Location;
import transit.model.Place;
import app.feed.ids.RouteId;
import transit.model.PathInfo;
import transit.model.Stop;

public final class MapState {
    public final Area area;
    /**
     * A latitude or longitude of exactly zero makes getCameraPosition treat this center as unset.
     */
    public Location center;
    public final boolean compact;
    public final List<Place> markers;
    public ArrayList<RouteId> routeNames;
    /**
     * Selects the branch of getCameraPosition; values outside its cases yield a null camera
     * position.
     */
    public final String viewMode;
    public final String regionId;
    public String title;
    /**
     * Holds one entry per resolved line, in the order the database returns them, or a single entry
     * when the arguments carry a path.
     */
    public PathInfo[] paths;
    public Stop[] stops;
    public final int zoom;

    /**
     * The compact flag is kept for toCameraPosition, which lowers the zoom by one when it is set.
     */
    public MapState(Bundle bundle, boolean compact) {
        this.compact = compact;
        MainRoutes.MapArgs routeArgs = (MainRoutes.MapArgs) ScreenStateBundleKt.fromBundle(bundle);
        this.regionId = routeArgs.getRegionId();
        this.viewMode = routeArgs.getMode();
        Database database = DatabaseProvider.getDatabase(this.regionId);
        List<StopId> stopReferences = routeArgs.getStopIds();
        // stops stays null when no stop ids are given, which getCameraPosition reads as no stops
        // to fit.
        if (stopReferences != null) {
            this.stops = StopLoader.toStops(database, stopReferences);
        }
        int[] routeIds = routeArgs.getRouteIds();
        if (routeIds != null) {
            NativeRoute[] routesByIds = database.getRoutesByIds(routeIds);
            this.routeNames = new ArrayList();
            // Routes sharing an id are listed once and contains keeps first-seen order, so ids A,
            // B, A give [A, B].
            for (NativeRoute nativeRoute : routesByIds) {
                ArrayList names = this.routeNames;
                RouteId routeName = nativeRoute.getId();
                if (!names.contains(routeName)) {
                    this.routeNames.add(routeName);
                }
            }
            // Paths come from the lines of the requested routes rather than from the routes
            // themselves, so one route with three lines yields three paths.
            NativeRouteLine[] linesForRoutes = database.getLinesForRoutes(routeIds);
            this.paths = new PathInfo[linesForRoutes.length];
            int index = 0;
            while (true) {
                PathInfo[] pathArray = this.paths;
                if (index >= pathArray.length) {
                    break;
                }
                pathArray[index] = database.getPathForLine(linesForRoutes[index].getNativeId());
                index++;
            }
        }
        int[] lineIds = routeArgs.getLineIds();
        // Line ids are applied after route ids, so when both are given the names and paths built
        // from the lines replace those built from the routes.
        if (lineIds != null) {
            NativeRouteLine[] linesByIds = database.getLinesByIds(lineIds);
            this.routeNames = new ArrayList();
            for (NativeRouteLine nativeRouteLine : linesByIds) {
                ArrayList names = this.routeNames;
                // The id comes from each line's parent route, so two lines of one route add a
                // single name.
                RouteId routeName = nativeRouteLine.getRoute().getId();
                if (!names.contains(routeName)) {
                    this.routeNames.add(routeName);
                }
            }
            this.paths = new PathInfo[linesByIds.length];
            int index = 0;
            while (true) {
                PathInfo[] pathArray = this.paths;
                if (index >= pathArray.length) {
                    break;
                }
                pathArray[index] = database.getPathForLine(linesByIds[index].getNativeId());
                index++;
            }
        }
        PathInfo pathInfo = routeArgs.getPath();
        // An explicit path is applied last and replaces any paths built from routes or lines.
        if (pathInfo != null) {
            this.paths = new PathInfo[]{pathInfo};
        }
        this.center = routeArgs.getLocation();
        this.title = routeArgs.getAddress();
        Integer zoomArg = routeArgs.getZoom();
        // A zoom of zero or below falls back to 14 and a missing zoom falls back to 15. For
        // example, 12 stays 12 and 0 becomes 14.
        if (zoomArg != null) {
            int intValue = zoomArg.intValue();
            this.zoom = intValue > 0 ? intValue : 14;
        } else {
            this.zoom = 15;
        }
        this.markers = routeArgs.getKnownLocations();
        this.area = routeArgs.getZoomToBounds();
    }

    public final CameraPosition getCameraPosition(Rect rect) {
        switch (this.viewMode) {
            case "routes":
            case "path":
            case "trip":
            case "lines": {
                // A given area wins over the box computed from the paths.
                Area bounds = this.area;
                if (bounds == null) {
                    // Bounding box of every point of every path
                    double maxLatitude = 0.0d;
                    double minLatitude = 0.0d;
                    double maxLongitude = 0.0d;
                    double minLongitude = 0.0d;
                    boolean found = false;
                    for (PathInfo pathInfo : this.paths) {
                        for (RouteSegment routeSegment : pathInfo.getSegments()) {
                            int index = 0;
                            // Path points are interleaved latitude, longitude pairs, and halving
                            // the length drops any odd trailing value.
                            while (index < routeSegment.getPathPoints().length / 2) {
                                double[] points = routeSegment.getPathPoints();
                                double latitude = points[2 * index];
                                double longitude = points[2 * index + 1];
                                // The first point seeds all four bounds, so the starting zeros
                                // never leak into the box. For example, points (47.5, 19.0) and
                                // (47.6, 19.1) give 47.5..47.6 by 19.0..19.1.
                                if (found) {
                                    maxLatitude = Math.max(maxLatitude, latitude);
                                    minLatitude = Math.min(minLatitude, latitude);
                                    maxLongitude = Math.max(maxLongitude, longitude);
                                    minLongitude = Math.min(minLongitude, longitude);
                                } else {
                                    minLongitude = longitude;
                                    minLatitude = latitude;
                                    maxLongitude = minLongitude;
                                    found = true;
                                    maxLatitude = minLatitude;
                                }
                                index++;
                            }
                        }
                    }
                    // With no points at all the box collapses to 0,0. Its zero spans make
                    // toCameraPosition use zoom 18.
                    if (!found) {
                        bounds = new BoundingBox(0.0d, 0.0d, 0.0d, 0.0d);
                    } else {
                        bounds = new BoundingBox(minLatitude, minLongitude, maxLatitude, maxLongitude);
                    }
                }
                return toCameraPosition(bounds, rect);
            }
            case "stops":
            case "overview": {
                Location center = this.center;
                // A center with either coordinate exactly zero counts as missing, so a point lying
                // on the equator or the prime meridian is passed over.
                if (center != null && center.getLatitude() != 0.0d && this.center.getLongitude() != 0.0d) {
                    return new CameraPosition(this.center.getLatitude(), this.center.getLongitude(), this.zoom);
                }
                // Stop bounds use the same first-value seeding as the path loop above.
                if (this.stops != null) {
                    double maxLatitude = 0.0d;
                    double maxLongitude = 0.0d;
                    double minLatitude = 0.0d;
                    double minLongitude = 0.0d;
                    boolean found = false;
                    for (Stop stop : this.stops) {
                        double latitude = stop.getLatitude();
                        double longitude = stop.getLongitude();
                        if (found) {
                            maxLatitude = Math.max(maxLatitude, latitude);
                            minLatitude = Math.min(minLatitude, latitude);
                            maxLongitude = Math.max(maxLongitude, longitude);
                            minLongitude = Math.min(minLongitude, longitude);
                        } else {
                            minLatitude = latitude;
                            minLongitude = longitude;
                            maxLongitude = minLongitude;
                            found = true;
                            maxLatitude = minLatitude;
                        }
                    }
                    return toCameraPosition(!found ? new BoundingBox(0.0d, 0.0d, 0.0d, 0.0d) : new BoundingBox(minLatitude, minLongitude, maxLatitude, maxLongitude), rect);
                }
                // Current location if it lies in the region's service area, else the region's default position
                GeoPoint location = LocationProvider.getFirstRepository().getState();
                // region is dereferenced in both outcomes below, so regionId must be known to
                // findRegion.
                DataForRegion region = ConfigManager.INSTANCE.getDataConfig().findRegion(this.regionId);
                LatLngZoom mapPosition;
                // The device location is used at zoom 15 only when it is present, passes
                // PlaceUtils.isValid and lies inside the region's default service area. Otherwise
                // the region's default map position and zoom are used.
                return (location != null && PlaceUtils.isValid(location) && RegionChecks.contains(region.getDefaultServiceArea(), location))
                        ? new CameraPosition(location.getLatitude(), location.getLongitude(), 15.0d)
                        : new CameraPosition((mapPosition = region.getDefaultMapPosition()).latitude, mapPosition.longitude, mapPosition.zoom);
            }
            default:
                return null;
        }
    }

    public final boolean isOverview() {
        return this.viewMode.equals("overview");
    }

    // Centers on the area and picks a whole zoom level in 1..18 that fits it into the rect,
    // one level lower in compact mode.
    public final CameraPosition toCameraPosition(Area area, Rect rect) {
        double south = area.getBottom();
        // The center is the midpoint of the area's top and bottom, and of its left and right.
        double centerLatitude = (area.getTop() + south) / 2.0d;
        double west = area.getLeft();
        double centerLongitude = (area.getRight() + west) / 2.0d;
        double latitudeSpan = area.getTop() - area.getBottom();
        double longitudeSpan = area.getRight() - area.getLeft();
        double height = rect.height();
        double width = rect.width();
        double maxZoom = 18.0d;
        // Each axis gives, as a base-2 log, the zoom at which its span fills the rect's height or
        // width. The smaller result wins, and a zero or negative span counts as 18. For example,
        // width 1080 and longitude span 0.1 give log2(1080 / 0.0711) ≈ 13.89.
        double min = Math.min(latitudeSpan > 0.0d
                ? Math.log(height
                / Math.abs(latitudeSpan * 1.4222222222222223d * Math.log(Math.tan(Math.toRadians(centerLatitude) / 2.0d + 0.7853981633974483d))))
                / Math.log(2.0d) : 18.0d, longitudeSpan > 0.0d ? Math.log(width / (longitudeSpan * 0.7111111111111111d)) / Math.log(2.0d) : 18.0d);
        if (min < 1.0d) {
            min = 1.0d;
        }
        double zoomLevel = !(min > 18.0d) ? min : maxZoom;
        // Flooring keeps the whole area inside the rect. Compact mode subtracts one after
        // clamping, so 13.89 becomes 13, or 12 when compact, and a clamped 1 becomes 0.
        return new CameraPosition(centerLatitude, centerLongitude, (int) Math.floor(zoomLevel) + 0.0f - (float) (this.compact ? 1 : 0));
    }
}
