package maps

import hu.torsalor.menetrend.App
import java.io.File

/**
 * Where the map tiles rendered from a region's offline map (maps/main.map with maps/render.xml)
 * are cached; dropped when the region's map packages change or are removed.
 */
object MapFiles {
    /**
     * Only builds the path: one folder per region under the cache; nothing here creates it.
     */
    fun regionFile(regionId: String) = File(App.getInstance().cacheDir, "map-tiles/$regionId")
}
