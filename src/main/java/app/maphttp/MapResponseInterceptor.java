package app.maphttp;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * The last interceptor of the map's HTTP client, so it sees only what went to the network: the
 * online styles, tiles, sprites and glyphs (MapRequestInterceptor answers the offline pseudo-host
 * before it). The map renderer keeps each resource in its own cache for as long as the response's
 * Cache-Control or Expires header allows, and asks the server again for one that has neither; a
 * successful response without either is given a lifetime of one day here, so a map that is shown
 * again does not load it anew. Responses that carry their own lifetime pass on unchanged.
 */
public final class MapResponseInterceptor implements Interceptor {
    /**
     * 86400 seconds is one day.
     */
    static final String CACHE_CONTROL = "public, max-age=86400";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A failed response keeps its headers, so an error is not given a day's lifetime. Either
        // header alone means the server set its own lifetime.
        if (!response.isSuccessful() || response.header("Cache-Control") != null
                || response.header("Expires") != null) {
            return response;
        }
        return response.newBuilder().header("Cache-Control", CACHE_CONTROL).build();
    }
}
