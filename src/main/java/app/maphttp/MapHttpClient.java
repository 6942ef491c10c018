package app.maphttp;

import okhttp3.OkHttpClient;

/**
 * The HTTP client the map renderer loads styles and tiles with. CommonMapFragment builds it once,
 * with the map's interceptors, and later map fragments reuse it.
 */
public final class MapHttpClient {
    /**
     * Null until the first map fragment sets it; every later reader shares that instance.
     */
    public static OkHttpClient client;

    /**
     * Holds only static state, so it is never instantiated.
     */
    private MapHttpClient() {
    }
}
