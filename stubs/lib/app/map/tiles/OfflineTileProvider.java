// Stand-in for the offline base map renderer (mapsforge is not served): see the class comment.
package app.map.tiles;

import com.google.android.gms.maps.model.Tile;
import com.google.android.gms.maps.model.TileProvider;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * Stand-in for the offline base map renderer: the app draws the region's downloaded map file
 * with its theme through mapsforge, which is not served here. Like the real one it refuses a map
 * file that is not there (MapFragment then falls back to the online map); it draws no tiles.
 */
public final class OfflineTileProvider implements TileProvider {

    public OfflineTileProvider(String regionId, int size, File mapFile, File themeFile) throws FileNotFoundException {
        if (!mapFile.isFile()) {
            throw new FileNotFoundException(mapFile.getPath());
        }
    }

    @Override
    public Tile getTile(int x, int y, int zoom) {
        return NO_TILE;
    }

    public void onDestroy() {
    }
}
