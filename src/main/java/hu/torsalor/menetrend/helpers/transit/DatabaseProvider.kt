/*
 * Loads and caches one native transit database per region, keyed by region id. loadDatabase skips
 * the work when a database is already cached and preVerifyRegion has not marked the region for
 * reload. Otherwise it loads the file under one global lock, builds a name translator from the
 * region's data, registers a RegionApi for the region, and only then publishes the database to the
 * cache. getDatabase only reads the cache and throws if nothing was loaded, so callers must load
 * first. tryLoadDatabase wraps the load and reports failure as false.
 */
package hu.torsalor.menetrend.helpers.transit

import routing.DefaultTranslator
import app.net.response.MapFeedUtils
import local.DatabaseConfig
import app.api.RegionApi
import app.actions2.MainActionRunner
import app.routing.StringTranslator
import migration.UserDataMigration
import transit.impl.vegas.Database
import transit.impl.vegas.Native
import java.util.concurrent.ConcurrentHashMap
import timber.log.Timber
import ui.layout.CoroutineUtilsKt

object DatabaseProvider {
    @JvmField
    val databasesByRegion = ConcurrentHashMap<String, Database>()
    @JvmField
    val pendingReloadRegions = ConcurrentHashMap<String, Any>()
    /**
     * A single lock is shared by all regions, so loads of different regions also run one at a
     * time.
     */
    val lock = Any()

    @JvmStatic
    fun tryLoadDatabase(regionId: String): Boolean {
        return try {
            loadDatabase(regionId)
            true
        } catch (e: DatabaseLoadException) {
            Timber.e(e)
            false
        }
    }

    /**
     * Called when a region's main database file was replaced: the next loadDatabase loads the new
     * file instead of keeping the cached database.
     */
    fun preVerifyRegion(regionId: String) {
        pendingReloadRegions[regionId] = regionId
    }

    @JvmStatic
    fun getDatabase(regionId: String): Database {
        return databasesByRegion[regionId] ?: throw RuntimeException("No database loaded for region: $regionId")
    }

    @JvmStatic
    @Throws(DatabaseLoadException::class)
    fun loadDatabase(regionId: String) {
        // This fast path runs without the lock. The check is repeated under the lock because
        // another thread may have finished the same load in the meantime.
        if (databasesByRegion[regionId] != null && !pendingReloadRegions.containsKey(regionId))
            return

        // The package is looked up before the lock is taken; if it is missing, the load fails
        // without touching the cache.
        val downloadedDatabase = ContentManager.findPackage(regionId, "databases/main.db")
            ?: throw DatabaseLoadException("Main database package not found for region $regionId", null)

        synchronized(lock) {
            if (databasesByRegion[regionId] != null && !pendingReloadRegions.containsKey(regionId)) {
                return
            }

            val dbFile = ContentManager.getMainDatabaseFile(regionId)
            if (!dbFile.exists()) {
                // A vanished file also drops any cached database, so getDatabase then throws
                // instead of returning stale data.
                databasesByRegion.remove(regionId)
                throw DatabaseLoadException("Database file does not exist: ${dbFile.absolutePath}", null)
            }

            val region = ContentManager.getSupportedRegions().firstOrNull { it.id == regionId } ?: throw AssertionError("Unknown region: $regionId")
            val regionData = region.data ?: throw AssertionError("Unsupported region: $regionId")
            // Simplifier names that are not listed fall back to an identity translator, the same
            // as dummy.
            val tripIdAugmentor = DatabaseConfig(
                regionData.defaultFeedId,
                when (regionData.defaultNameSimplifier) {
                    "dummy" -> StringTranslator { it }
                    "bkk" -> MapFeedUtils(4)
                    "default" -> DefaultTranslator(4)
                    "perth" -> CoroutineUtilsKt(5)
                    else -> StringTranslator { it }
                }
            )

            val database = Native.loadDatabase(dbFile.absolutePath, tripIdAugmentor) ?: run {
                databasesByRegion.remove(regionId)
                throw DatabaseLoadException("Failed to load database: ${dbFile.absolutePath}", null)
            }

            UserDataMigration.requestDatabaseFreshRegion(regionId)
            // The reload mark is cleared only after a successful native load, so after a failed
            // reload the region stays marked.
            pendingReloadRegions.remove(regionId)

            RegionApi.instances[regionId] = RegionApi(regionId, regionData.transitApi, database)

            System.gc()

            ContentManager.updatePackage(downloadedDatabase.selector, MainActionRunner(2, database) as (content.ContentPackage) -> content.ContentPackage)
            // The database is published last, so the fast-path check only treats the region as
            // loaded once the RegionApi and the package update are in place.
            databasesByRegion[regionId] = database
        }
    }
}
