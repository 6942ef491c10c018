package app.tiles;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * The live tile sources, keyed "key-{region}-{tileSize}". The references are weak, so a source
 * lives only as long as a map fragment holds it; callers look up and add under lock.
 */
public final class TileSourceRegistry {
    /**
     * Hold this for every read and write of cache, since HashMap is not thread-safe.
     */
    public static final Object lock = new Object();

    /**
     * A cleared reference counts as a missing entry and may be replaced.
     */
    public static final HashMap<String, WeakReference<TileSource>> cache = new HashMap<>();

    /**
     * Only static members; no instances.
     */
    private TileSourceRegistry() {
    }
}
