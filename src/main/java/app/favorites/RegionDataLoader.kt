/*
 * Imports favorites from a stream into the store for regionId and returns importFrom's result. The
 * stream is closed quietly even when the import throws.
 */
package app.favorites

import app.favorites2.FavoritesStore
import favorites.FavoritesFragment
import com.google.common.io.Closeables

import java.io.InputStream

class RegionDataLoader(val regionId: String, val fragment: FavoritesFragment) {

    fun load(stream: InputStream): Int {
        try {
            return FavoritesStore.regionStore(regionId).importFrom(stream)
        } finally {
            Closeables.closeQuietly(stream)
        }
    }
}
