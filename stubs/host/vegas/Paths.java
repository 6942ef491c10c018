package vegas;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the native engine stand-in: the engine's paths (NativePathInfo) of a trip, and the plain
 * trips that {@link ShadowPathFinder} finds: a walk to a stop, one direct trip, a walk on.
 */
final class Paths {
    /** Meters per second on foot. */
    static final double WALK_SPEED = 1.3;

    private Paths() {
    }

    /** The transit segment of a trip on a service date (null: today) from one stop index to another (-1: its last). */
    static Object segment(Timetable t, int trip, LocalDate date, int from, int to) {
        LocalDate day = date != null ? date : LocalDate.now(Timetable.zone);
        List<Map<String, String>> times = t.tripStops.get(trip);
        int last = to < 0 ? times.size() - 1 : to;
        List<Object> steps = new ArrayList<>();
        long distance = 0;
        for (int i = from; i <= last; i++) {
            Map<String, String> row = times.get(i);
            int stop = t.stopId(row.get("stop_id"));
            steps.add(Models.make("NativePathStep", t.stop(stop), t.epochMillis(day, row.get("arrival_time")),
                    t.epochMillis(day, row.get("departure_time")), false, false, 0, 0, 0));
            if (i > from) {
                Map<String, String> prev = t.stops.get(t.stopId(times.get(i - 1).get("stop_id")) - 1);
                distance += (long) t.distance(stop, Double.parseDouble(prev.get("stop_lat")), Double.parseDouble(prev.get("stop_lon")));
            }
        }
        long start = t.epochMillis(day, times.get(from).get("departure_time"));
        long end = t.epochMillis(day, times.get(last).get("arrival_time"));
        return Models.make("NativePathSegment$Transit", start, end, start, distance,
                Models.array("NativePathStep", steps), null, null, t.line(t.lineOfTrip(trip)));
    }

    /** A walk between two places (objects with getLatitude/getLongitude), leaving at start (epoch ms). */
    static Object walk(Object from, Object to, long start) {
        double meters = Timetable.meters(lat(from), lon(from), lat(to), lon(to));
        long end = start + (long) (meters / WALK_SPEED * 1000);
        List<Object> steps = new ArrayList<>();
        steps.add(Models.make("NativePathStep", from, start, start, false, false, 0, 0, 0));
        steps.add(Models.make("NativePathStep", to, end, end, false, false, 0, 0, 0));
        return Models.make("NativePathSegment$Walk", start, end, start, (long) meters,
                Models.array("NativePathStep", steps), null, null);
    }

    static Object ofTrip(Timetable t, int trip, LocalDate date, int from, int to) {
        Object segment = segment(t, trip, date, from, to);
        List<Object> segments = new ArrayList<>();
        segments.add(segment);
        return info(segments, 0);
    }

    /** A path of segments; walked: the meters on foot among them. */
    static Object info(List<Object> segments, long walked) {
        Object first = segments.get(0);
        Object last = segments.get(segments.size() - 1);
        long distance = 0;
        for (Object segment : segments) {
            distance += (Long) get(segment, "getDistance");
        }
        Object[] firstSteps = (Object[]) get(first, "getSteps");
        Object[] lastSteps = (Object[]) get(last, "getSteps");
        return Models.make("NativePathInfo", get(firstSteps[0], "getPlace"), get(lastSteps[lastSteps.length - 1], "getPlace"),
                get(first, "getStartTime"), get(last, "getEndTime"), distance, walked, false,
                Models.array("NativePathSegment", segments));
    }

    static double lat(Object place) {
        return (Double) get(place, "getLatitude");
    }

    static double lon(Object place) {
        return (Double) get(place, "getLongitude");
    }

    static Object get(Object target, String method) {
        try {
            java.lang.reflect.Method getter = target.getClass().getMethod(method);
            getter.setAccessible(true);
            return getter.invoke(target);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
