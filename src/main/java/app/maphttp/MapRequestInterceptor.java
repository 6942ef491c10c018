package app.maphttp;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.google.android.gms.maps.model.Tile;

import app.map.tiles.OfflineTileProvider;
import app.tiles.TileSource;
import app.tiles.TileSourceRegistry;
import hu.torsalor.menetrend.helpers.transit.ContentManager;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Answers the map's requests to the offline pseudo-host mapsforge.local inside the app, so they
 * never reach the network: style.json is the offline style that TileUrlBuilder names, and
 * tiles/{region},{z},{x},{y},{size} is one tile drawn by the renderer of the region's live
 * TileSource. Requests to every other host pass on unchanged.
 */
public final class MapRequestInterceptor implements Interceptor {
    public static final String HOST = "mapsforge.local";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        // Only this exact host is answered here; the network never sees its requests.
        if (!HOST.equals(url.host())) {
            return chain.proceed(request);
        }
        List<String> path = url.pathSegments();
        // night=1 gives the dark background; any other value, or none, gives the day one. A
        // request without tiles gets a background-only style.
        if (path.size() == 1 && path.get(0).equals("style.json")) {
            return respond(request, 200, "application/json",
                    style(url.queryParameter("tiles"), "1".equals(url.queryParameter("night"))).getBytes());
        }
        // The tile name is one path segment, because its commas do not split the path.
        if (path.size() == 2 && path.get(0).equals("tiles")) {
            byte[] tile = tile(path.get(1));
            // A tile the renderer does not draw is missing, which the map shows as empty.
            return tile != null ? respond(request, 200, "image/png", tile) : respond(request, 404, "text/plain", new byte[0]);
        }
        // Any other path on the pseudo-host is answered 404 rather than sent on.
        return respond(request, 404, "text/plain", new byte[0]);
    }

    /** The raster tiles of tileUrl, when there are any, over a plain background. */
    static String style(String tileUrl, boolean nightMode) {
        try {
            JSONObject sources = new JSONObject();
            JSONArray layers = new JSONArray();
            layers.put(new JSONObject().put("id", "background").put("type", "background")
                    .put("paint", new JSONObject().put("background-color", nightMode ? "#202020" : "#f2efe9")));
            if (tileUrl != null) {
                // The raster source declares 256-pixel tiles, whatever size the tile URL carries.
                sources.put("offline", new JSONObject().put("type", "raster")
                        .put("tiles", new JSONArray().put(tileUrl)).put("tileSize", 256));
                layers.put(new JSONObject().put("id", "offline").put("type", "raster").put("source", "offline"));
            }
            return new JSONObject().put("version", 8).put("sources", sources).put("layers", layers).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** name is "{region},{z},{x},{y},{size}"; null when no live source or no drawn tile is there. */
    static byte[] tile(String name) throws IOException {
        // Any number of parts other than five is no tile. A part that is not a number makes
        // parseInt throw NumberFormatException instead of returning null.
        String[] parts = name.split(",");
        if (parts.length != 5) {
            return null;
        }
        String regionId = parts[0];
        int size = Integer.parseInt(parts[4]);
        TileSource source;
        synchronized (TileSourceRegistry.lock) {
            // The registry key joins region and size, so region "r1" at size 256 is "key-r1-256".
            // The source is held weakly, so a collected one reads as no source.
            WeakReference<TileSource> reference = TileSourceRegistry.cache.get("key-" + regionId + "-" + size);
            source = reference != null ? reference.get() : null;
        }
        if (source == null) {
            return null;
        }
        OfflineTileProvider renderer;
        // Locking the source makes concurrent tile requests build its renderer at most once.
        synchronized (source) {
            if (source.renderer == null) {
                try {
                    source.renderer = new OfflineTileProvider(regionId, size,
                            ContentManager.INSTANCE.getMapDataFile(regionId),
                            ContentManager.INSTANCE.getMapThemeFile(regionId));
                } catch (FileNotFoundException e) {
                    // A missing data or theme file gives a 404. The renderer stays unset, so a
                    // later request tries again.
                    return null;
                }
            }
            renderer = source.renderer;
        }
        // The name holds z before x and y, but getTile takes x, y, then zoom.
        Tile tile = renderer.getTile(Integer.parseInt(parts[2]), Integer.parseInt(parts[3]), Integer.parseInt(parts[1]));
        return tile == null || tile.data == null ? null : tile.data;
    }

    private static Response respond(Request request, int code, String type, byte[] body) {
        return new Response.Builder()
                .request(request)
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message(code == 200 ? "OK" : "Not Found")
                .body(ResponseBody.create(body, MediaType.get(type)))
                .build();
    }
}
