package app.cleanup

import android.os.Environment
import android.os.SystemClock
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.helpers.transit.ContentManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logging.Logger
import java.io.File
import java.io.IOException

class CleanupSuspendLambda : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 10 000 ms before touching storage; cancelling the scope during this wait skips the
        // whole cleanup.
        delay(10000L)

        val elapsedRealtime = SystemClock.elapsedRealtime()

        // Crash-report leftovers are removed whatever the region format.
        App.getInstance().getDir("ACRA-approved", 0).deleteRecursively()
        App.getInstance().getDir("ACRA-unapproved", 0).deleteRecursively()
        File(App.getInstance().filesDir, "ACRA-INSTALLATION").deleteRecursively()

        // Single-region files are deleted only after migration, so data not yet migrated is kept.
        if (ContentManager.migratedToMultiRegionFormat()) {
            val filesDir = App.getInstance().filesDir
            File(filesDir, "databases/").deleteRecursively()
            File(filesDir, "maps/").deleteRecursively()
            File(filesDir, "packages.json").deleteRecursively()
            File(filesDir, "updates.json").deleteRecursively()
            File(filesDir, ".lock").deleteRecursively()

            val state = Environment.getExternalStorageState()
            // External storage is touched only when mounted and the directory exists;
            // getExternalFilesDir can return null.
            if ("mounted" == state) {
                val externalFilesDir = App.getInstance().getExternalFilesDir(null)
                if (externalFilesDir != null && externalFilesDir.exists()) {
                    File(externalFilesDir, "databases/").deleteRecursively()
                    File(externalFilesDir, "maps/").deleteRecursively()
                    File(externalFilesDir, "packages.json").deleteRecursively()
                    File(externalFilesDir, "updates.json").deleteRecursively()
                    File(externalFilesDir, ".lock").deleteRecursively()
                }
            }
        }

        val mapsDir = File(App.getInstance().cacheDir, "maps-cache")
        if (mapsDir.exists()) {
            // An IOException here is swallowed so the external cache and the preferences file are
            // still handled.
            try {
                mapsDir.deleteRecursively()
            } catch (ignored: IOException) {
            }
        }

        val externalCacheDir = App.getInstance().externalCacheDir
        if (externalCacheDir != null) {
            val mapsCache = File(externalCacheDir, "maps-cache")
            if (mapsCache.exists()) {
                try {
                    mapsCache.deleteRecursively()
                } catch (ignored: IOException) {
                }
            }
        }

        val sharedPrefsDir = File(App.getInstance().applicationInfo.dataDir, "shared_prefs")
        File(sharedPrefsDir, "ios_promo.xml").deleteRecursively()

        val elapsedRealtime2 = SystemClock.elapsedRealtime()
        // elapsedRealtime is monotonic, so clock changes during cleanup do not skew the reported
        // duration.
        Logger.e("Finished cleanup in " + (elapsedRealtime2 - elapsedRealtime) + " ms")
    }
}
