package vegas;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native timetable engine: a Robolectric shadow of the native query functions of
 * transit.impl.vegas.Database. Each answer is computed from the loaded region database
 * ({@link Timetable}, read from databases/main.db) that the handle names; the objects are the
 * engine's own model classes, built as the native side builds them ({@link Models}).
 */
@Implements(className = "transit.impl.vegas.Database", isInAndroidSdk = false)
public class ShadowDatabase {
    private static final AtomicLong graphs = new AtomicLong();

    @Implementation
    protected String getDefaultFeedIdImpl(long db) {
        return ShadowNative.get(db).feedId;
    }

    @Implementation
    protected void destroyImpl(long db) {
        ShadowNative.databases.remove(db);
    }

    @Implementation
    protected Object getStopsImpl(long db) {
        Timetable t = ShadowNative.get(db);
        List<Object> stops = new ArrayList<>();
        for (int id : t.allStops()) {
            stops.add(t.stop(id));
        }
        return Models.array("NativeStop", stops);
    }

    /** The data set has no stations (parent stops): every stop stands alone. */
    @Implementation
    protected Object getStationsImpl(long db) {
        return Models.array("NativeStation", new ArrayList<>());
    }

    @Implementation
    protected Object getVisibleRoutesImpl(long db) {
        Timetable t = ShadowNative.get(db);
        List<Object> routes = new ArrayList<>();
        for (int id = 1; id <= t.routes.size(); id++) {
            routes.add(t.route(id));
        }
        return Models.array("NativeRoute", routes);
    }

    @Implementation
    protected Object getVisibleRouteCategoriesImpl(long db) {
        Timetable t = ShadowNative.get(db);
        Set<Integer> types = new LinkedHashSet<>();
        for (int id = 1; id <= t.routes.size(); id++) {
            types.add(t.routeType(id));
        }
        List<Object> categories = new ArrayList<>();
        for (int type : types) {
            categories.add(t.category(type));
        }
        return Models.array("NativeNorneVo", categories);
    }

    @Implementation
    protected Object getStopImpl(long db, int stopId) {
        return ShadowNative.get(db).stop(stopId);
    }

    @Implementation
    protected Object getRouteImpl(long db, int routeId) {
        return ShadowNative.get(db).route(routeId);
    }

    @Implementation
    protected Object getRouteLineImpl(long db, int lineId) {
        return ShadowNative.get(db).line(lineId);
    }

    @Implementation
    protected Object getStopForGtfsIdImpl(long db, String gtfsId) {
        Timetable t = ShadowNative.get(db);
        String id = t.entityId(gtfsId);
        return id == null ? null : t.stop(t.stopId(id));
    }

    @Implementation
    protected Object getRouteForGtfsIdImpl(long db, String gtfsId) {
        Timetable t = ShadowNative.get(db);
        String id = t.entityId(gtfsId);
        for (int route = 1; id != null && route <= t.routes.size(); route++) {
            if (id.equals(t.routes.get(route - 1).get("route_id"))) {
                return t.route(route);
            }
        }
        return null;
    }

    /** Related stops: the other stops of the same name (the stops of one place). */
    @Implementation
    protected Object getRelatedStopsImpl(long db, int[] stops) {
        Timetable t = ShadowNative.get(db);
        Set<Integer> found = new LinkedHashSet<>();
        Set<Integer> given = new LinkedHashSet<>();
        for (int stop : stops != null ? stops : new int[0]) {
            given.add(stop);
        }
        for (int stop : given) {
            if (stop < 1 || stop > t.stops.size()) {
                continue;
            }
            String name = t.stops.get(stop - 1).get("stop_name");
            for (int other : t.allStops()) {
                if (!given.contains(other) && name.equals(t.stops.get(other - 1).get("stop_name"))) {
                    found.add(other);
                }
            }
        }
        List<Object> result = new ArrayList<>();
        for (int stop : found) {
            result.add(t.stop(stop));
        }
        return Models.array("NativeStop", result);
    }

    /** Related routes: the other routes that share at least threshold stops with the given ones. */
    @Implementation
    protected Object getRelatedRoutesImpl(long db, int[] routeIds, int threshold) {
        Timetable t = ShadowNative.get(db);
        Set<Integer> given = new LinkedHashSet<>();
        Set<Integer> stops = new LinkedHashSet<>();
        for (int route : routeIds) {
            given.add(route);
            for (int lineId : t.linesOfRoute(route)) {
                stops.addAll(t.stopsOfLine(lineId));
            }
        }
        List<Object> result = new ArrayList<>();
        for (int route = 1; route <= t.routes.size(); route++) {
            if (given.contains(route)) {
                continue;
            }
            Set<Integer> shared = new LinkedHashSet<>();
            for (int lineId : t.linesOfRoute(route)) {
                for (int stop : t.stopsOfLine(lineId)) {
                    if (stops.contains(stop)) {
                        shared.add(stop);
                    }
                }
            }
            if (!shared.isEmpty() && shared.size() >= threshold) {
                result.add(t.route(route));
            }
        }
        return Models.array("NativeRoute", result);
    }

    /** The badges of the routes at the stops, the initial route's first. */
    @Implementation
    protected Object getRouteBadgesForStopsImpl(long db, int[] stops, int initialRouteId) {
        Timetable t = ShadowNative.get(db);
        Set<Integer> routes = new LinkedHashSet<>();
        if (initialRouteId > 0 && initialRouteId <= t.routes.size()) {
            routes.add(initialRouteId);
        }
        for (int stop : stops) {
            routes.addAll(t.routesAtStop(stop));
        }
        List<Object> badges = new ArrayList<>();
        for (int route : routes) {
            badges.add(t.badge(route));
        }
        return Models.array("NativeRouteBadge", badges);
    }

    @Implementation
    protected boolean isLineGoesThroughStopImpl(long db, int lineId, int stopId) {
        return ShadowNative.get(db).stopsOfLine(lineId).contains(stopId);
    }

    @Implementation
    protected Object getLinesForRoutesImpl(long db, int[] routeIds, int days) {
        Timetable t = ShadowNative.get(db);
        List<Object> lines = new ArrayList<>();
        for (int route : routeIds) {
            for (int lineId : t.linesOfRoute(route)) {
                lines.add(t.line(lineId));
            }
        }
        return Models.array("NativeRouteLine", lines);
    }

    /** The lines of the routes that run on the day of {@code days} (epoch seconds). */
    @Implementation
    protected Object getActiveLinesOnDaysImpl(long db, int[] routeIds, int days, int type) {
        Timetable t = ShadowNative.get(db);
        List<Object> lines = new ArrayList<>();
        for (int route : routeIds) {
            for (int lineId : t.linesOfRoute(route)) {
                if (t.lineRuns(lineId, t.day(days))) {
                    lines.add(t.line(lineId));
                }
            }
        }
        return Models.array("NativeRouteLine", lines);
    }

    @Implementation
    protected int getDayInfoImpl(long db, long ts) {
        return ShadowNative.get(db).dayInfo(ts);
    }

    @Implementation
    protected int[] getInactiveDaysForRoutesImpl(long db, int[] routeIds) {
        return ShadowNative.get(db).inactiveDays(routeIds);
    }

    /**
     * The arguments as the app's callers pass them (TimeQuery's order, see LocalTransitApi and
     * Database.getDeparturesForOptions): the time, seconds and count after it, seconds and count
     * before it, regional, then whether a trip's last stop (an arrival only) is left out. The
     * Kotlin parameter names of Database.getDepartures do not follow that order. The last two
     * flags (the realtime/regional mode) make no difference in the data set.
     */
    @Implementation
    protected Object getDeparturesImpl(long db, int[] stopIds, int[] routeIds, int time, int secondsAfter, int countAfter,
                                       int secondsBefore, int countBefore, boolean regional, boolean onlyDepartures,
                                       boolean flag1, boolean flag2) {
        return ShadowNative.get(db).departures(stopIds, routeIds, time, secondsAfter, countAfter, secondsBefore, countBefore,
                onlyDepartures);
    }

    /** A route's directions: one per line, from its first stop to its last. */
    @Implementation
    protected Object getDirectionsForRoutesImpl(long db, int[] routeIds) {
        Timetable t = ShadowNative.get(db);
        List<Object> directions = new ArrayList<>();
        for (int route : routeIds != null ? routeIds : new int[0]) {
            for (int lineId : t.linesOfRoute(route)) {
                List<Integer> stops = t.stopsOfLine(lineId);
                directions.add(Models.make("views.NativeRouteDirection", lineId, name(t, stops.get(0)),
                        name(t, stops.get(stops.size() - 1))));
            }
        }
        return Models.array("views.NativeRouteDirection", directions);
    }

    @Implementation
    protected Object getDirectionsForLinesImpl(long db, int[] lineIds) {
        Timetable t = ShadowNative.get(db);
        List<Object> directions = new ArrayList<>();
        for (int lineId : lineIds) {
            List<Integer> stops = t.stopsOfLine(lineId);
            if (stops.isEmpty()) {
                continue;
            }
            List<Object> routeStops = new ArrayList<>();
            for (int stop : stops) {
                routeStops.add(Models.make("views.NativeRouteStop", t.stop(stop), 0));
            }
            List<Object> lines = new ArrayList<>();
            lines.add(t.line(lineId));
            directions.add(Models.make("views.NativeRouteDirection2", lineId, name(t, stops.get(0)),
                    name(t, stops.get(stops.size() - 1)), 0, Models.array("NativeRouteLine", lines),
                    Models.array("views.NativeRouteStop", routeStops)));
        }
        return Models.array("views.NativeRouteDirection2", directions);
    }

    /** The headsign of a line's trips at a stop: the headsign of its first trip through it. */
    @Implementation
    protected String getHeadsignAtImpl(long db, int lineId, int stopId) {
        Timetable t = ShadowNative.get(db);
        for (int trip : t.tripsOfLine(lineId)) {
            for (Map<String, String> row : t.tripStops.get(trip)) {
                if (t.stopId(row.get("stop_id")) == stopId) {
                    return t.trips.get(trip - 1).get("trip_headsign");
                }
            }
        }
        return null;
    }

    @Implementation
    protected Object getLineDetailsForRoutesImpl(long db, int[] routeIds) {
        Timetable t = ShadowNative.get(db);
        List<Object> details = new ArrayList<>();
        for (int route : routeIds != null ? routeIds : new int[0]) {
            for (int lineId : t.linesOfRoute(route)) {
                List<Object> stops = new ArrayList<>();
                for (int stop : t.stopsOfLine(lineId)) {
                    stops.add(Models.make("transit.model.views.LineDetails$LineStop", t.stop(stop), null));
                }
                details.add(Models.make("transit.model.views.LineDetails", t.line(lineId),
                        Models.array("transit.model.views.LineDetails$LineStop", stops)));
            }
        }
        return Models.array("transit.model.views.LineDetails", details);
    }

    /**
     * The line of the route that passes most of the stops, then the one that passes them in the order
     * given (a stop of both directions), or whose headsign is the direction.
     */
    @Implementation
    protected Object getBestMatchingLineImpl(long db, int routeId, int[] stopIds, String direction) {
        Timetable t = ShadowNative.get(db);
        int best = 0;
        int bestScore = -1;
        for (int lineId : t.linesOfRoute(routeId)) {
            int score = 0;
            int last = -1;
            boolean inOrder = true;
            List<Integer> stops = t.stopsOfLine(lineId);
            for (int stop : stopIds != null ? stopIds : new int[0]) {
                int at = stops.indexOf(stop);
                score += at >= 0 ? 2 : 0;
                inOrder &= at < 0 || at > last;
                last = Math.max(last, at);
            }
            score += inOrder ? 1 : 0;
            String headsign = getHeadsignAtImpl(db, lineId, stops.isEmpty() ? 0 : stops.get(0));
            if (direction != null && direction.equals(headsign)) {
                score += 100;
            }
            if (score > bestScore) {
                best = lineId;
                bestScore = score;
            }
        }
        return best == 0 ? null : t.line(best);
    }

    @Implementation
    protected Object getBestMatchingRouteImpl(long db, String shortName, String desc, String firstLastStop) {
        Timetable t = ShadowNative.get(db);
        for (int route = 1; route <= t.routes.size(); route++) {
            if (t.routes.get(route - 1).get("route_short_name").equals(shortName)) {
                return t.route(route);
            }
        }
        return null;
    }

    @Implementation
    protected Object getNearestStopImpl(long db, double lat, double lng) {
        Timetable t = ShadowNative.get(db);
        return t.stop(t.nearest(t.allStops(), lat, lng));
    }

    @Implementation
    protected Object getNearestStopOnLineImpl(long db, double lat, double lng, int[] lineIds, int mode) {
        Timetable t = ShadowNative.get(db);
        return t.stop(t.nearest(t.stopsOfLines(lineIds), lat, lng));
    }

    @Implementation
    protected Object findInitialStopForLinesImpl(long db, int[] lineIds, double lat, double lng) {
        return getNearestStopOnLineImpl(db, lat, lng, lineIds, 0);
    }

    /** The stop on the lines with the same name as the given one (the other side of the road), else the nearest. */
    @Implementation
    protected Object findOppositeStopForLinesImpl(long db, int[] lineIds, int oppositeStopId) {
        Timetable t = ShadowNative.get(db);
        if (oppositeStopId < 1 || oppositeStopId > t.stops.size()) {
            return null;
        }
        Map<String, String> given = t.stops.get(oppositeStopId - 1);
        List<Integer> candidates = t.stopsOfLines(lineIds);
        for (int stop : candidates) {
            if (stop != oppositeStopId && t.stops.get(stop - 1).get("stop_name").equals(given.get("stop_name"))) {
                return t.stop(stop);
            }
        }
        return t.stop(t.nearest(candidates, Double.parseDouble(given.get("stop_lat")), Double.parseDouble(given.get("stop_lon"))));
    }

    /** Sets each route stop's reach times: the least and most seconds from the stop to it over the trips that pass both. */
    @Implementation
    protected void adjustTimesForStopImpl(long db, int id, @ClassName("[Ltransit.model.views.RouteStop;") Object stops, int startTime) {
        Timetable t = ShadowNative.get(db);
        for (Object routeStop : (Object[]) stops) {
            int target = (Integer) call(call(routeStop, "getStop"), "getNativeId");
            int min = Integer.MAX_VALUE;
            int max = Integer.MIN_VALUE;
            for (List<Map<String, String>> times : t.tripStops.values()) {
                Integer from = null;
                for (Map<String, String> row : times) {
                    int stop = t.stopId(row.get("stop_id"));
                    if (stop == id) {
                        from = Timetable.seconds(row.get("departure_time"));
                    } else if (stop == target && from != null) {
                        int reach = Timetable.seconds(row.get("arrival_time")) - from;
                        min = Math.min(min, reach);
                        max = Math.max(max, reach);
                    }
                }
            }
            if (target == id) {
                min = 0;
                max = 0;
            }
            Models.set(routeStop, "minReachTime", min);
            Models.set(routeStop, "maxReachTime", max);
        }
    }

    @Implementation
    protected Object getAllShapesImpl(long db) {
        Timetable t = ShadowNative.get(db);
        List<Object> shapes = new ArrayList<>();
        for (int route = 1; route <= t.routes.size(); route++) {
            for (int lineId : t.linesOfRoute(route)) {
                double[][] shape = t.shape(lineId);
                shapes.add(Models.make("views.NativePolyline", 0, Timetable.color(t.routes.get(route - 1).get("route_color")),
                        4, 22, shape[0], shape[1]));
            }
        }
        return Models.array("views.NativePolyline", shapes);
    }

    @Implementation
    protected Object getPathForLineImpl(long db, int lineId) {
        Timetable t = ShadowNative.get(db);
        List<Integer> trips = t.tripsOfLine(lineId);
        return trips.isEmpty() ? null : Paths.ofTrip(t, trips.get(0), null, 0, -1);
    }

    @Implementation
    protected Object getPathForTripImpl(long db, long tripId) {
        Timetable t = ShadowNative.get(db);
        // A run number (Timetable.run) names its service date too; a bare trip number runs today.
        int trip = (int) (tripId % 10000);
        java.time.LocalDate date = tripId < 10000 ? null
                : java.time.LocalDate.parse(String.valueOf(tripId / 10000), java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
        return trip < 1 || trip > t.trips.size() ? null : Paths.ofTrip(t, trip, date, 0, -1);
    }

    /**
     * The file's info as the app reads NativeDatabaseInfo, field by field in its constructor's
     * order (DatabaseProvider copies it into the package's TransitFileInfo; MainActivity and
     * FavoriteStore read pageSize as the content version): gen version, min version, content
     * version, generated on, valid from, valid until, and the file's size in bytes (which the
     * repository checks against the file on disk when it is read again).
     */
    @Implementation
    protected Object getDatabaseInfoImpl(long db) {
        TimetableFile file = ShadowNative.get(db).file;
        return Models.make("NativeDatabaseInfo", Integer.parseInt(file.info.getOrDefault("gen_version", "1")),
                Integer.parseInt(file.info.getOrDefault("min_version", "1")),
                Integer.parseInt(file.info.getOrDefault("content_version", "1")),
                Long.parseLong(file.info.getOrDefault("generated_on", String.valueOf(file.lastModified))),
                Integer.parseInt(file.info.getOrDefault("valid_from", "0")),
                Integer.parseInt(file.info.getOrDefault("valid_until", "0")), (int) file.size);
    }

    @Implementation
    protected long constructFinderImpl(long db) {
        return ShadowPathFinder.create(ShadowNative.get(db));
    }

    @Implementation
    protected long createTransitGraphImpl(long db, long startTime, int duration, boolean arriveBy, int transferMode) {
        return graphs.incrementAndGet();
    }

    private static String name(Timetable t, int stop) {
        return t.stops.get(stop - 1).get("stop_name");
    }

    private static Object call(Object target, String method) {
        return Paths.get(target, method);
    }

}
