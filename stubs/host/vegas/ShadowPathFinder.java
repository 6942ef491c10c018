package vegas;

import java.lang.reflect.Method;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native timetable engine: a Robolectric shadow of transit.impl.vegas.PathFinder's
 * native functions. Its path finding is plain: a walk to a stop near the source, one direct trip
 * to a stop near the destination, a walk on; the trips that arrive soonest after the time (or
 * start latest when arriving by then), one path each, at most maxResults. Each path goes to the callback's
 * method that takes a path (NativePathInfo); run returns how many were found.
 */
@Implements(className = "transit.impl.vegas.PathFinder", isInAndroidSdk = false)
public class ShadowPathFinder {
    private static final Map<Long, Finder> finders = new ConcurrentHashMap<>();
    private static final AtomicLong handles = new AtomicLong();

    private static final class Finder {
        final Timetable timetable;
        int maxWalkingMeters = 1000;
        volatile boolean interrupted;

        Finder(Timetable timetable) {
            this.timetable = timetable;
        }
    }

    static long create(Timetable timetable) {
        long handle = handles.incrementAndGet();
        finders.put(handle, new Finder(timetable));
        return handle;
    }

    @Implementation
    protected void prepareImpl(long finder, long beforeTime, long afterTime, int changePenalty, float walkFactor, int maxWalkingMeters) {
        finders.get(finder).maxWalkingMeters = maxWalkingMeters;
    }

    @Implementation
    protected void interruptImpl(long finder) {
        finders.get(finder).interrupted = true;
    }

    /** time: epoch seconds, as the planners get it from the directions screen (ResultsView.performSearch). */
    @Implementation
    protected int runImpl(long finderHandle, @ClassName("local.LocalPathFinderCallback") Object callback, long time, boolean arriveBy,
                          @ClassName("transit.model.Place") Object source, @ClassName("transit.model.Place") Object destination,
                          int maxResults) {
        Finder finder = finders.get(finderHandle);
        finder.interrupted = false;
        Timetable t = finder.timetable;
        time *= 1000;
        List<long[]> found = new ArrayList<>();
        LocalDate day = Instant.ofEpochMilli(time).atZone(Timetable.zone).toLocalDate();
        for (LocalDate date = day.minusDays(1); !date.isAfter(day.plusDays(1)); date = date.plusDays(1)) {
            for (int trip = 1; trip <= t.trips.size() && !finder.interrupted; trip++) {
                if (!t.runs(trip, date)) {
                    continue;
                }
                List<Map<String, String>> times = t.tripStops.get(trip);
                for (int from = 0; from < times.size(); from++) {
                    int fromStop = t.stopId(times.get(from).get("stop_id"));
                    double walkIn = t.distance(fromStop, Paths.lat(source), Paths.lon(source));
                    if (walkIn > finder.maxWalkingMeters) {
                        continue;
                    }
                    for (int to = from + 1; to < times.size(); to++) {
                        int toStop = t.stopId(times.get(to).get("stop_id"));
                        double walkOut = t.distance(toStop, Paths.lat(destination), Paths.lon(destination));
                        if (walkOut > finder.maxWalkingMeters) {
                            continue;
                        }
                        long leave = t.epochMillis(date, times.get(from).get("departure_time")) - (long) (walkIn / Paths.WALK_SPEED * 1000);
                        long arrive = t.epochMillis(date, times.get(to).get("arrival_time")) + (long) (walkOut / Paths.WALK_SPEED * 1000);
                        if (arriveBy ? arrive <= time : leave >= time) {
                            found.add(new long[]{arriveBy ? -leave : arrive, (long) (walkIn + walkOut), trip, date.toEpochDay(), from, to});
                        }
                    }
                }
            }
        }
        // The soonest arrival (or the latest start when arriving by the time), then the least walking; one path a trip.
        found.sort((a, b) -> a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]));
        Set<String> trips = new HashSet<>();
        int count = 0;
        for (long[] item : found) {
            if (count >= maxResults || finder.interrupted) {
                break;
            }
            if (!trips.add(item[2] + "/" + item[3])) {
                continue;
            }
            Object transit = Paths.segment(t, (int) item[2], LocalDate.ofEpochDay(item[3]), (int) item[4], (int) item[5]);
            Object[] steps = (Object[]) Paths.get(transit, "getSteps");
            Object board = Paths.get(steps[0], "getPlace");
            Object alight = Paths.get(steps[steps.length - 1], "getPlace");
            long start = (Long) Paths.get(transit, "getStartTime");
            long end = (Long) Paths.get(transit, "getEndTime");
            Object walkIn = Paths.walk(source, board, start);
            long walkInMillis = (Long) Paths.get(walkIn, "getEndTime") - start;
            walkIn = Paths.walk(source, board, start - walkInMillis);
            Object walkOut = Paths.walk(alight, destination, end);
            List<Object> segments = new ArrayList<>();
            segments.add(walkIn);
            segments.add(transit);
            segments.add(walkOut);
            long walked = (Long) Paths.get(walkIn, "getDistance") + (Long) Paths.get(walkOut, "getDistance");
            deliver(callback, Paths.info(segments, walked));
            count++;
        }
        return count;
    }

    private static void deliver(Object callback, Object path) {
        if (callback == null) {
            return;
        }
        for (Method method : callback.getClass().getMethods()) {
            if (method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(path)
                    && method.getDeclaringClass() != Object.class) {
                try {
                    method.setAccessible(true);
                    method.invoke(callback, path);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
    }
}
