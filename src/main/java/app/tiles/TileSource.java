package app.tiles;

import app.map.tiles.OfflineTileProvider;

/**
 * The offline map's raster tile source of one region and tile size: its tile URL template on the
 * pseudo-host, https://mapsforge.local/tiles/{region},{z},{x},{y},{size}, which CommonMapFragment
 * puts into the offline style, and the renderer that draws those tiles from the region's map file.
 * One instance is shared through TileSourceRegistry while a map holds it, so the renderer is made
 * once per region and size and goes with the last map that uses it.
 */
public final class TileSource {
    /**
     * Region and size are already filled in, as in "x,{z},{x},{y},512"; the map fills {z}, {x} and
     * {y}.
     */
    public String url;

    /** Made by MapRequestInterceptor on the first tile request; null until then. */
    public OfflineTileProvider renderer;
}
