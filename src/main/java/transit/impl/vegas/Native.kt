/*
 * Loads the native library and initializes it, recording the outcome in state and initError, and
 * opens database files as Database objects.
 */
package transit.impl.vegas

import hu.torsalor.menetrend.App
import loader.NativeLibraryLoader
import local.DatabaseConfig

object Native {

    var state = 0; private set
    var initError: Throwable? = null; private set

    fun init(app: App) {
        // Only success short-circuits; after a failure (state 2), a later call tries again.
        if (state == 1) return
        try {
            NativeLibraryLoader().apply {
                force = true
                load(app)
            }
            initImpl(timeZone = "Australia/Perth")
            state = 1
        } catch (t: Throwable) {
            t.printStackTrace()
            state = 2
            initError = t
        }
    }

    fun loadDatabase(path: String?, config: DatabaseConfig): Database? {
        val handle = loadDatabaseImpl(path, null, config.id)
        // A zero handle means no database was opened, so null is returned.
        if (handle != 0L) {
            return Database(handle, config)
        } else {
            return null
        }
    }

    private external fun initImpl(timeZone: String?)
    private external fun loadDatabaseImpl(path: String?, extra: String?, configId: String?): Long

}
