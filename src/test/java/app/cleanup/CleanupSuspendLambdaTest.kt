package app.cleanup

import hu.torsalor.menetrend.App
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Legacy cleanup (launched by App.onCreate, 10 s after start): the old crash-report files and the
 * map tile cache go; the app's current content stays. The test waits for the cleanup that the app
 * started (a second one beside it would race it over the same files).
 */
@RunWith(RobolectricTestRunner::class)
class CleanupSuspendLambdaTest {

    @Test
    fun removesTheLeftoversOfOlderVersions() {
        val app = App.getInstance()
        // Written before the cleanup runs, which starts 10 s after app start.
        val acra = File(app.filesDir, "ACRA-INSTALLATION").apply { writeText("id") }
        val tileCache = File(app.cacheDir, "maps-cache")
        File(tileCache, "0/0.png").apply { parentFile!!.mkdirs(); writeText("tile") }
        // Current content under legacy-content must survive the cleanup.
        val content = File(app.filesDir, "legacy-content/regions/perth/databases/main.db").apply { parentFile!!.mkdirs(); writeText("db") }

        // the tile cache goes after the crash-report files
        val end = System.currentTimeMillis() + 120_000
        // Waits up to 120 s, well past the 10 s start delay; on timeout the loop ends and the
        // assertions below report what is left.
        while (tileCache.exists() && System.currentTimeMillis() < end) Thread.sleep(100)

        assertFalse(acra.exists())
        assertFalse(tileCache.exists())
        assertTrue(content.exists())
    }
}
