/*
 * Owns the favorites folder under the app's files directory and hands out one FavoriteStore per
 * region id. The init block runs on first use of the object: it creates the folder and, only while
 * no marker file exists, moves the existing top-level entries into the current region's subfolder,
 * then writes the marker. After that, regionStore creates and caches stores under a lock, and
 * flushRegion flushes only stores that were already created.
 */
package app.favorites2

import hu.torsalor.menetrend.App
import java.io.File
import java.io.IOException
import java.util.LinkedHashMap

object FavoritesStore {

    private val favoritesDir: File

    /**
     * The cache of region stores; it is read and written only while holding lock.
     */
    private val regionStores = LinkedHashMap<String, FavoriteStore>()
    private val lock = Any()

    init {
        // migrate old favorites file

        favoritesDir = File(App.getInstance().filesDir, "favorites")
        favoritesDir.mkdirs()
        if (!favoritesDir.exists()) {
            throw RuntimeException("Unable to create folder for favorites")
        }

        // The marker's presence means migration has already run, so the move below happens at most
        // once per install.
        val migrationMarker = File(favoritesDir, ".multi-region-migration")
        if (!migrationMarker.exists()) {
            val defaultRegion = App.getInstance().currentRegionId
            val regionStore = File(favoritesDir, "regions/${defaultRegion}")
            regionStore.mkdirs()
            if (!regionStore.exists()) {
                throw RuntimeException("Unable to create folder for default region")
            }

            // The marker is created only after this loop, so it is never among the moved entries.
            // A null listing is treated as an empty folder.
            for (file in favoritesDir.listFiles() ?: emptyArray()) {
                if (file.canonicalPath != regionStore.canonicalPath) {
                    file.renameTo(File(regionStore, file.name))
                }
            }

            // If the marker cannot be written, the IOException is rethrown as a RuntimeException,
            // which aborts the object's initialisation.
            try {
                migrationMarker.createNewFile()
            } catch (e: IOException) {
                throw RuntimeException("Unable to create favorites migration marker. Is the disk full?")
            }
        }
    }

    @JvmStatic
    fun regionStore(regionId: String): FavoriteStore {
        // getOrPut inside the lock means each region id gets exactly one FavoriteStore for the
        // life of the process, even when called from several threads.
        return synchronized(lock) {
            regionStores.getOrPut(regionId) {
                val regionDir = File(favoritesDir, "regions/${regionId}")
                regionDir.mkdirs()
                if (!favoritesDir.exists()) {
                    throw RuntimeException("Unable to create folder for favorites: " + regionDir.absolutePath)
                }
                FavoriteStore(regionDir, regionId)
            }
        }
    }

    fun flushRegion(regionId: String) {
        // The lookup is done under the lock, but the flush runs outside it. If regionStore was
        // never called for this id, the method returns without doing anything.
        val regionFavorites = synchronized(lock) { regionStores[regionId] } ?: return
        regionFavorites.flush()
    }
}
