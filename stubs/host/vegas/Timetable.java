package vegas;

import java.io.File;
import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the native engine stand-in: one loaded region database (a {@link TimetableFile}) and the
 * engine's queries, each computed from the file's tables.
 *
 * <p>Native ids: a stop, route or trip is its row number (from 1) in its table; a line is a route
 * in one direction, {@code route * 2 + direction_id}; a route category is the GTFS route_type.
 * Times given to and taken from the engine are epoch seconds (queries) and epoch milliseconds
 * (stop times), in the time zone that Native.initImpl set.
 */
final class Timetable {
    static ZoneId zone = ZoneId.of("UTC");
    private static final DateTimeFormatter GTFS_DATE = DateTimeFormatter.BASIC_ISO_DATE;

    final TimetableFile file;
    final String feedId;
    final List<Map<String, String>> stops;
    final List<Map<String, String>> routes;
    final List<Map<String, String>> trips;
    /** Stop times by trip (native id), in stop_sequence order. */
    final Map<Integer, List<Map<String, String>>> tripStops = new HashMap<>();
    private final Map<String, Integer> stopIds = new HashMap<>();
    private final Map<String, Integer> routeIds = new HashMap<>();
    private final Map<Integer, Object> stopObjects = new HashMap<>();
    private final Map<Integer, Object> routeObjects = new HashMap<>();

    private Timetable(TimetableFile file, String feedId) {
        this.file = file;
        this.feedId = feedId;
        stops = file.table("stops");
        routes = file.table("routes");
        trips = file.table("trips");
        for (int i = 0; i < stops.size(); i++) {
            stopIds.put(stops.get(i).get("stop_id"), i + 1);
        }
        for (int i = 0; i < routes.size(); i++) {
            routeIds.put(routes.get(i).get("route_id"), i + 1);
        }
        Map<String, Integer> tripIds = new HashMap<>();
        for (int i = 0; i < trips.size(); i++) {
            tripIds.put(trips.get(i).get("trip_id"), i + 1);
            tripStops.put(i + 1, new ArrayList<>());
        }
        for (Map<String, String> row : file.table("stop_times")) {
            Integer trip = tripIds.get(row.get("trip_id"));
            if (trip != null) {
                tripStops.get(trip).add(row);
            }
        }
        for (List<Map<String, String>> list : tripStops.values()) {
            list.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("stop_sequence"))));
        }
    }

    static Timetable load(File file, String configId) throws IOException {
        TimetableFile read = TimetableFile.read(file);
        String feedId = configId != null ? configId : read.info.getOrDefault("feed_id", "");
        return new Timetable(read, feedId);
    }

    // region ids and objects

    int stopId(String gtfsStopId) {
        return stopIds.getOrDefault(gtfsStopId, 0);
    }

    /** The GTFS id of a feed-formatted id (":::id" in the default feed, "feed:::id" otherwise), or null for another feed. */
    String entityId(String formatted) {
        if (formatted == null) {
            return null;
        }
        int sep = formatted.indexOf(":::");
        if (sep < 0) {
            return formatted;
        }
        String feed = formatted.substring(0, sep);
        return feed.isEmpty() || feed.equals(feedId) ? formatted.substring(sep + 3) : null;
    }

    Object stop(int id) {
        if (id < 1 || id > stops.size()) {
            return null;
        }
        return stopObjects.computeIfAbsent(id, key -> {
            Map<String, String> row = stops.get(id - 1);
            List<Object> badges = new ArrayList<>();
            for (int route : routesAtStop(id)) {
                badges.add(badge(route));
            }
            return Models.make("NativeStop", id, row.get("stop_name"), null, null, 0,
                    Double.parseDouble(row.get("stop_lat")), Double.parseDouble(row.get("stop_lon")), 0, 0,
                    feedId, row.get("stop_id"), Models.array("NativeRouteBadge", badges));
        });
    }

    Object route(int id) {
        if (id < 1 || id > routes.size()) {
            return null;
        }
        return routeObjects.computeIfAbsent(id, key -> {
            Map<String, String> row = routes.get(id - 1);
            Map<String, String> agency = file.table("agency").isEmpty() ? new HashMap<>() : file.table("agency").get(0);
            Object agencyObject = Models.make("NativeAgency", 1, agency.get("agency_name"), agency.get("agency_id"),
                    agency.get("agency_url"), agency.get("agency_phone"), agency.getOrDefault("agency_timezone", zone.getId()));
            return Models.make("NativeRoute", id, row.get("route_long_name"), row.get("route_short_name"),
                    row.get("route_long_name"), color(row.get("route_color")), id, category(routeType(id)), agencyObject, 0,
                    feedId, row.get("route_id"));
        });
    }

    Object badge(int route) {
        Map<String, String> row = routes.get(route - 1);
        return Models.make("NativeRouteBadge", row.get("route_short_name"), color(row.get("route_color")), route);
    }

    int routeType(int route) {
        return Integer.parseInt(routes.get(route - 1).getOrDefault("route_type", "3"));
    }

    Object category(int routeType) {
        String name;
        switch (routeType) {
            case 0: name = "Tram"; break;
            case 1: name = "Subway"; break;
            case 2: name = "Rail"; break;
            case 4: name = "Ferry"; break;
            default: name = "Bus";
        }
        return Models.make("NativeNorneVo", routeType, name, 0xFF000000 | (routeType * 0x2F4F6F & 0xFFFFFF), 0);
    }

    /** A line (route in one direction): its name is the headsign of the direction's first trip. */
    Object line(int lineId) {
        int route = lineId / 2;
        int direction = lineId % 2;
        Object routeObject = route(route);
        if (routeObject == null) {
            return null;
        }
        String name = null;
        for (int trip : tripsOfLine(lineId)) {
            name = trips.get(trip - 1).get("trip_headsign");
            break;
        }
        if (name == null) {
            return null;
        }
        return Models.make("NativeRouteLine", lineId, routeObject, name, direction, 0);
    }

    int lineOfTrip(int trip) {
        Map<String, String> row = trips.get(trip - 1);
        String direction = row.getOrDefault("direction_id", "");
        return routeIds.get(row.get("route_id")) * 2 + (direction.isEmpty() ? 0 : Integer.parseInt(direction));
    }

    List<Integer> tripsOfLine(int lineId) {
        List<Integer> found = new ArrayList<>();
        for (int trip = 1; trip <= trips.size(); trip++) {
            if (lineOfTrip(trip) == lineId) {
                found.add(trip);
            }
        }
        return found;
    }

    /** The lines of a route that have trips, in direction order. */
    List<Integer> linesOfRoute(int route) {
        List<Integer> found = new ArrayList<>();
        for (int lineId = route * 2; lineId <= route * 2 + 1; lineId++) {
            if (!tripsOfLine(lineId).isEmpty()) {
                found.add(lineId);
            }
        }
        return found;
    }

    /** The stops of a line in order: those of its trip with the most stops. */
    List<Integer> stopsOfLine(int lineId) {
        List<Map<String, String>> longest = new ArrayList<>();
        for (int trip : tripsOfLine(lineId)) {
            if (tripStops.get(trip).size() > longest.size()) {
                longest = tripStops.get(trip);
            }
        }
        List<Integer> found = new ArrayList<>();
        for (Map<String, String> row : longest) {
            found.add(stopId(row.get("stop_id")));
        }
        return found;
    }

    Set<Integer> routesAtStop(int stop) {
        Set<Integer> found = new LinkedHashSet<>();
        for (int trip = 1; trip <= trips.size(); trip++) {
            for (Map<String, String> row : tripStops.get(trip)) {
                if (stopId(row.get("stop_id")) == stop) {
                    found.add(lineOfTrip(trip) / 2);
                }
            }
        }
        return found;
    }

    // endregion

    // region days of service

    LocalDate day(long epochSeconds) {
        return Instant.ofEpochSecond(epochSeconds).atZone(zone).toLocalDate();
    }

    boolean runs(int trip, LocalDate date) {
        String service = trips.get(trip - 1).get("service_id");
        for (Map<String, String> row : file.table("calendar")) {
            if (!row.get("service_id").equals(service)) {
                continue;
            }
            LocalDate start = LocalDate.parse(row.get("start_date"), GTFS_DATE);
            LocalDate end = LocalDate.parse(row.get("end_date"), GTFS_DATE);
            String weekday = date.getDayOfWeek().name().toLowerCase();
            if (!date.isBefore(start) && !date.isAfter(end) && "1".equals(row.get(weekday))) {
                return true;
            }
        }
        return false;
    }

    boolean lineRuns(int lineId, LocalDate date) {
        for (int trip : tripsOfLine(lineId)) {
            if (runs(trip, date)) {
                return true;
            }
        }
        return false;
    }

    /** How many trips run on the day's date (0: no service that day). */
    int dayInfo(long epochSeconds) {
        LocalDate date = day(epochSeconds);
        int count = 0;
        for (int trip = 1; trip <= trips.size(); trip++) {
            if (runs(trip, date)) {
                count++;
            }
        }
        return count;
    }

    /** The days (yyyyMMdd) within the database's validity on which none of the routes runs. */
    int[] inactiveDays(int[] routeIdsArg) {
        List<Integer> found = new ArrayList<>();
        LocalDate from = LocalDate.parse(file.info.get("valid_from"), GTFS_DATE);
        LocalDate until = LocalDate.parse(file.info.get("valid_until"), GTFS_DATE);
        for (LocalDate date = from; !date.isAfter(until); date = date.plusDays(1)) {
            boolean active = false;
            for (int route : routeIdsArg) {
                for (int lineId : linesOfRoute(route)) {
                    active |= lineRuns(lineId, date);
                }
            }
            if (!active) {
                found.add(Integer.parseInt(date.format(GTFS_DATE)));
            }
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = found.get(i);
        }
        return result;
    }

    // endregion

    // region departures

    /** A stop time of a trip run on a service date: seconds after the date's midnight. */
    static int seconds(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60 + Integer.parseInt(parts[2]);
    }

    /**
     * The engine's number of a trip's run on a service date, as a stop time reports it and
     * getPathForTrip takes it back: yyyyMMdd * 10000 + the trip's number, so the trip screen
     * shows the run of the departure's day.
     */
    static long run(int trip, LocalDate serviceDate) {
        return Long.parseLong(serviceDate.format(GTFS_DATE)) * 10000 + trip;
    }

    long epochMillis(LocalDate serviceDate, String time) {
        return (serviceDate.atStartOfDay(zone).toEpochSecond() + seconds(time)) * 1000L;
    }

    /**
     * The stop times at the stops (and on the routes, when given) from time - secondsBefore to
     * time + secondsAfter, soonest first: at most countBefore of those before the time and
     * countAfter of those from it on (a negative count: all of them); a trip's last stop is left
     * out when onlyDepartures. Times are epoch seconds, as the app reads a departure's. The
     * holder's count is the number found in the window before the counts.
     */
    Object departures(int[] stopIdsArg, int[] routeIdsArg, int time, int secondsAfter, int countAfter, int secondsBefore,
                      int countBefore, boolean onlyDepartures) {
        long from = time - (long) Math.max(secondsBefore, 0);
        long to = time + (long) Math.max(secondsAfter, 0);
        Set<Integer> stopSet = new LinkedHashSet<>();
        for (int id : stopIdsArg != null ? stopIdsArg : new int[0]) {
            stopSet.add(id);
        }
        Set<Integer> routeSet = new LinkedHashSet<>();
        if (routeIdsArg != null) {
            for (int id : routeIdsArg) {
                routeSet.add(id);
            }
        }
        List<Object[]> found = new ArrayList<>();
        LocalDate first = day(from).minusDays(1);
        LocalDate last = day(to);
        for (LocalDate date = first; !date.isAfter(last); date = date.plusDays(1)) {
            for (int trip = 1; trip <= trips.size(); trip++) {
                int lineId = lineOfTrip(trip);
                if ((!routeSet.isEmpty() && !routeSet.contains(lineId / 2)) || !runs(trip, date)) {
                    continue;
                }
                List<Map<String, String>> times = tripStops.get(trip);
                for (int i = 0; i < times.size(); i++) {
                    Map<String, String> row = times.get(i);
                    int stop = stopId(row.get("stop_id"));
                    if (!stopSet.contains(stop) || (onlyDepartures && i == times.size() - 1)) {
                        continue;
                    }
                    long departure = epochMillis(date, row.get("departure_time")) / 1000L;
                    if (departure < from || departure > to) {
                        continue;
                    }
                    long arrival = epochMillis(date, row.get("arrival_time")) / 1000L;
                    String dateText = date.format(GTFS_DATE);
                    found.add(new Object[]{departure, Models.make("NativeStopTime", line(lineId), stop(stop), arrival, departure,
                            arrival, departure, String.valueOf(run(trip, date)), 0, false, feedId,
                            trips.get(trip - 1).get("trip_id"), dateText, 0L, 0)});
                }
            }
        }
        found.sort(Comparator.comparingLong(item -> (Long) item[0]));
        int count = found.size();
        int firstAfter = 0;
        while (firstAfter < found.size() && (Long) found.get(firstAfter)[0] < time) {
            firstAfter++;
        }
        int start = countBefore < 0 ? 0 : Math.max(0, firstAfter - countBefore);
        int end = countAfter < 0 ? found.size() : Math.min(found.size(), firstAfter + countAfter);
        List<Object> result = new ArrayList<>();
        for (Object[] item : found.subList(start, end)) {
            result.add(item[1]);
        }
        return Models.make("holders.StopDepartureHolder", Models.array("NativeStopTime", result), count, 0, 0, false, false);
    }

    // endregion

    // region places

    static double meters(double lat1, double lon1, double lat2, double lon2) {
        double r = 6371000;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(a));
    }

    double distance(int stop, double lat, double lon) {
        Map<String, String> row = stops.get(stop - 1);
        return meters(Double.parseDouble(row.get("stop_lat")), Double.parseDouble(row.get("stop_lon")), lat, lon);
    }

    /** The nearest of the stops (all when null) to a point, or 0. */
    int nearest(Iterable<Integer> candidates, double lat, double lon) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int stop : candidates) {
            double d = distance(stop, lat, lon);
            if (d < bestDistance) {
                best = stop;
                bestDistance = d;
            }
        }
        return best;
    }

    List<Integer> allStops() {
        List<Integer> all = new ArrayList<>();
        for (int i = 1; i <= stops.size(); i++) {
            all.add(i);
        }
        return all;
    }

    List<Integer> stopsOfLines(int[] lineIds) {
        Set<Integer> found = new LinkedHashSet<>();
        if (lineIds == null) {
            return allStops();
        }
        for (int lineId : lineIds) {
            found.addAll(stopsOfLine(lineId));
        }
        return new ArrayList<>(found);
    }

    // endregion

    /** The shape of a line: shapes.txt when its trips name one, otherwise its stops in order. */
    double[][] shape(int lineId) {
        List<double[]> points = new ArrayList<>();
        String shapeId = null;
        for (int trip : tripsOfLine(lineId)) {
            shapeId = trips.get(trip - 1).get("shape_id");
            break;
        }
        if (shapeId != null && !shapeId.isEmpty()) {
            List<Map<String, String>> rows = new ArrayList<>();
            for (Map<String, String> row : file.table("shapes")) {
                if (shapeId.equals(row.get("shape_id"))) {
                    rows.add(row);
                }
            }
            rows.sort(Comparator.comparingInt(row -> Integer.parseInt(row.get("shape_pt_sequence"))));
            for (Map<String, String> row : rows) {
                points.add(new double[]{Double.parseDouble(row.get("shape_pt_lat")), Double.parseDouble(row.get("shape_pt_lon"))});
            }
        }
        if (points.isEmpty()) {
            for (int stop : stopsOfLine(lineId)) {
                Map<String, String> row = stops.get(stop - 1);
                points.add(new double[]{Double.parseDouble(row.get("stop_lat")), Double.parseDouble(row.get("stop_lon"))});
            }
        }
        double[][] result = new double[2][points.size()];
        for (int i = 0; i < points.size(); i++) {
            result[0][i] = points.get(i)[0];
            result[1][i] = points.get(i)[1];
        }
        return result;
    }

    static int color(String hex) {
        return hex == null || hex.isEmpty() ? 0xFF000000 : 0xFF000000 | Integer.parseInt(hex, 16);
    }
}
