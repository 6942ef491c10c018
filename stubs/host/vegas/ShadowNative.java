package vegas;

import java.io.File;
import java.io.IOException;
import java.time.ZoneId;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native timetable engine (its library can't be had on this host): a Robolectric
 * shadow of transit.impl.vegas.Native's native functions. Loading a database reads the region's
 * databases/main.db ({@link TimetableFile}) into a {@link Timetable}; the handle it returns names
 * it for {@link ShadowDatabase}. A file that is missing or of another kind gives the handle 0, as
 * the engine does when loading fails.
 *
 * <p>Registered with the other engine shadows in src/test/resources/robolectric.properties
 * ({@code shadows=}), which also instruments transit.impl.vegas and loader
 * ({@code instrumentedPackages=}), so that System.loadLibrary there is a no-op.
 */
@Implements(className = "transit.impl.vegas.Native", isInAndroidSdk = false)
public class ShadowNative {
    static final Map<Long, Timetable> databases = new ConcurrentHashMap<>();
    static final AtomicLong handles = new AtomicLong();

    @Implementation
    protected void initImpl(String timeZone) {
        Timetable.zone = ZoneId.of(timeZone);
    }

    @Implementation
    protected long loadDatabaseImpl(String path, String extra, String configId) {
        try {
            Timetable timetable = Timetable.load(new File(path), configId);
            long handle = handles.incrementAndGet();
            databases.put(handle, timetable);
            return handle;
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return 0L;
        }
    }

    static Timetable get(long handle) {
        Timetable timetable = databases.get(handle);
        if (timetable == null) {
            throw new IllegalStateException("No database for handle " + handle);
        }
        return timetable;
    }
}
