package app.map.tiles;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import org.mapsforge.core.graphics.TileBitmap;
import org.mapsforge.map.android.graphics.AndroidGraphicFactory;
import org.mapsforge.map.layer.cache.InMemoryTileCache;
import org.mapsforge.map.layer.renderer.DatabaseRenderer;
import org.mapsforge.map.layer.renderer.RendererJob;
import org.mapsforge.map.model.DisplayModel;
import org.mapsforge.map.reader.MapFile;
import org.mapsforge.map.rendertheme.ExternalRenderTheme;
import org.mapsforge.map.rendertheme.InternalRenderTheme;
import org.mapsforge.map.rendertheme.XmlRenderTheme;
import org.mapsforge.map.rendertheme.rule.RenderThemeFuture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import hu.torsalor.menetrend.App;

/**
 * Draws the offline base map: the region's downloaded mapsforge map file (maps/main.map) in its
 * render theme (maps/render.xml, mapsforge's default theme when the region has none), as PNG
 * tiles of {@code size} pixels. The Google map shows them as a tile overlay (MapFragment), the
 * MapLibre map as the raster source that MapRequestInterceptor answers. A missing map file is
 * refused here, so that the caller falls back to the online map.
 */
public final class OfflineTileProvider implements TileProvider {
    private final int size;
    private final MapFile mapFile;
    private final DisplayModel displayModel = new DisplayModel();
    private final RenderThemeFuture theme;
    /**
     * Tiles drawn lately: the renderer asks it which neighbours are drawn, so that a label that
     * crosses into one already drawn is drawn on this side too.
     */
    private final InMemoryTileCache tileCache = new InMemoryTileCache(16);
    private final DatabaseRenderer renderer;

    public OfflineTileProvider(String regionId, int size, File mapFile, File themeFile) throws FileNotFoundException {
        // Checked first, so a missing download fails as a checked exception before any mapsforge
        // state is set up.
        if (!mapFile.isFile()) {
            throw new FileNotFoundException(mapFile.getPath());
        }
        // The graphic factory must exist before the theme future and the renderer use INSTANCE.
        AndroidGraphicFactory.createInstance(App.getInstance());
        this.size = size;
        this.mapFile = new MapFile(mapFile);
        // Fixed to the requested size, so mapsforge draws tiles of exactly size pixels, matching
        // the Tile returned.
        displayModel.setFixedTileSize(size);
        final XmlRenderTheme xmlTheme = themeFile != null && themeFile.isFile()
                ? new ExternalRenderTheme(themeFile) : InternalRenderTheme.DEFAULT;
        theme = new RenderThemeFuture(AndroidGraphicFactory.INSTANCE, xmlTheme, displayModel);
        // The theme is parsed off the caller's thread; the first tile waits for it.
        new Thread(theme).start();
        renderer = new DatabaseRenderer(this.mapFile, AndroidGraphicFactory.INSTANCE, tileCache, null, true, false, null);
    }

    /** Outside the map file's area the renderer draws the theme's background only. */
    @Override
    public Tile getTile(int x, int y, int zoom) {
        // zoom is cast to the byte that mapsforge tiles hold. The text scale of 1.0 draws labels
        // at the display model's own size.
        final RendererJob job = new RendererJob(new org.mapsforge.core.model.Tile(x, y, (byte) zoom, size),
                mapFile, theme, displayModel, 1.0F, false, false);
        final TileBitmap bitmap = renderer.executeJob(job);
        // A failed render yields no tile, so that place stays empty rather than the call failing.
        if (bitmap == null) {
            return NO_TILE;
        }
        try {
            // Cached before compressing, so neighbours drawn next can see this tile for labels
            // that cross the border.
            tileCache.put(job, bitmap);
            final ByteArrayOutputStream png = new ByteArrayOutputStream();
            bitmap.compress(png);
            return new Tile(size, size, png.toByteArray());
        } catch (IOException e) {
            return NO_TILE;
        } finally {
            // Releases the reference from executeJob whether or not compression worked.
            bitmap.decrementRefCount();
        }
    }

    public void onDestroy() {
        // Releases the cached bitmaps, the theme and the map file; getTile must not run
        // afterwards.
        tileCache.destroy();
        theme.decrementRefCount();
        mapFile.close();
    }
}
