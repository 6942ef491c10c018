/*
 * Static helpers for the map code. allocate fills the parallel hash and key arrays of an LruMap,
 * and indexOf finds a key in them by hash. buildPath makes a path string from parallel index, name
 * and number arrays. throwIfDebug and reportError turn errors into MapErrorException only while
 * debugEnabled is set. As a ValueProvider, it returns what the ConfigReader held in
 * ThreadLocalHolder's thread-local reads on the calling thread.
 */
package mapbox;

import com.google.android.gms.internal.measurement.ConfigReader;
import com.google.android.gms.internal.measurement.ThreadLocalHolder;

import app.collections.LruMap;
import app.kotlinlib.Intrinsics;

import providers.ValueProvider;

import search.HashSearch;

import java.util.ConcurrentModificationException;

public class MapHelpers implements ValueProvider {
    /**
     * Declared volatile, so a change made on one thread is seen by error reports on other threads.
     */
    public static volatile boolean debugEnabled;

    public static final void allocate(LruMap $this$allocate, int capacity) {
        Intrinsics.checkNotNullParameter($this$allocate, "<this>");
        // Replaces both arrays with new ones of the given length; existing entries are not copied.
        $this$allocate.hashes = new int[capacity];
        $this$allocate.keys = new Object[capacity];
    }

    public static String buildPath(int depth, int[] indices, String[] names, int[] dataTypes) {
        // Kinds 1 and 2 add [n] from dataTypes, kinds 3 to 5 add a dot and the name, and other
        // kinds add nothing. For example, depth 2 with indices {1, 3}, dataTypes {0, 0} and names
        // {null, "a"} gives "$[0].a".
        StringBuilder sb = new StringBuilder("$");
        int size = depth;
        int i = 0;
        while (i < size) {
            int pos = i;
            int kind = indices[pos];
            if (kind != 1 && kind != 2) {
                if (kind == 3 || kind == 4 || kind == 5) {
                    sb.append('.');
                    String str = names[pos];
                    // A null name still leaves the dot, so that step shows as a bare ".".
                    if (str != null) {
                        sb.append(str);
                    }
                }
            } else {
                sb.append('[');
                sb.append(dataTypes[pos]);
                sb.append(']');
            }
            i = pos + 1;
        }
        String sb2 = sb.toString();
        return sb2;
    }

    public static final int indexOf(LruMap $this$indexOf, Object key, int hash) {
        Intrinsics.checkNotNullParameter($this$indexOf, "<this>");
        int size = $this$indexOf.size;
        if (size == 0) {
            return -1;
        }
        int index;
        try {
            index = HashSearch.binarySearch($this$indexOf.size, hash, $this$indexOf.hashes);
        } catch (IndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
        if (index < 0) {
            return index;
        }
        if (Intrinsics.areEqual(key, $this$indexOf.keys[index])) {
            return index;
        }
        // Equal hashes can form a run around the found slot, so the forward scan and then the
        // backward scan look for an equal key.
        int end = index + 1;
        while (end < size && $this$indexOf.hashes[end] == hash) {
            if (Intrinsics.areEqual(key, $this$indexOf.keys[end])) {
                return end;
            }
            end = end + 1;
        }
        int before = index - 1;
        while (before >= 0 && $this$indexOf.hashes[before] == hash) {
            if (Intrinsics.areEqual(key, $this$indexOf.keys[before])) {
                return before;
            }
            before = before - 1;
        }
        // With no match, the method returns ~end, where end is the first slot after the run. For
        // hashes {5, 7, 7, 9} and an unmatched hash 7, end is 3, so it returns ~3, which is -4.
        return ~end;
    }

    /**
     * Outside debug mode, this method and reportError return without doing anything, so the error
     * is dropped.
     */
    public static void throwIfDebug(Exception e) {
        if (debugEnabled) {
            throw new MapErrorException(String.format("%s", e));
        }
    }

    public static void reportError(String message, Throwable t) {
        if (debugEnabled) {
            throw new MapErrorException(String.format("%s - %s", message, t));
        }
    }

    @Override // providers.ValueProvider
    public Object provide() {
        // The thread-local value is cast to ConfigReader, so each thread reads through the reader
        // stored for it.
        return ((ConfigReader) ThreadLocalHolder.threadLocal.get()).read();
    }
}
