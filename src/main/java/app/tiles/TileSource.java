package app.tiles;

/**
 * The offline map's raster tile source of one region and tile size: its tile URL template on the
 * pseudo-host, https://mapsforge.local/tiles/{region},{z},{x},{y},{size}, which CommonMapFragment
 * puts into the offline style. One instance is shared through TileSourceRegistry while a map holds it.
 */
public final class TileSource {
    public String url;
}
