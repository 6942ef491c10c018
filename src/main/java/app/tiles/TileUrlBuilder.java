package app.tiles;

import android.net.Uri;

import androidx.annotation.Nullable;

/**
 * The style URL of the offline map: a style on the pseudo-host that draws the raster tiles of a
 * TileSource's URL template (none when it is null) over a day or night background.
 * app.maphttp.MapRequestInterceptor answers it, and the tile requests, inside the map's HTTP client.
 */
public final class TileUrlBuilder {
    /**
     * The pseudo-host is never reached over the network; the interceptor answers it.
     */
    public static final String STYLE_URL = "https://mapsforge.local/style.json";

    private TileUrlBuilder() {
    }

    /** For example build("https://mapsforge.local/tiles/x,{z},{x},{y},512", true). */
    public static String build(@Nullable String tileUrl, boolean nightMode) {
        Uri.Builder builder = Uri.parse(STYLE_URL).buildUpon()
                .appendQueryParameter("night", nightMode ? "1" : "0");
        if (tileUrl != null) {
            // Uri.Builder percent-encodes the template, so its braces and commas survive as one
            // parameter.
            builder.appendQueryParameter("tiles", tileUrl);
        }
        return builder.build().toString();
    }
}
