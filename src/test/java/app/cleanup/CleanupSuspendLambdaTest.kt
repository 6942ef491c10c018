package app.cleanup

import hu.torsalor.menetrend.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Legacy cleanup (launched by App.onCreate, 10 s after start): the old crash-report files and the
 * map tile cache go; the app's current content stays.
 */
@RunWith(RobolectricTestRunner::class)
class CleanupSuspendLambdaTest {

    @Test
    fun removesTheLeftoversOfOlderVersions() = runBlocking {
        val app = App.getInstance()
        val acra = File(app.filesDir, "ACRA-INSTALLATION").apply { writeText("id") }
        val tiles = File(app.cacheDir, "maps-cache/0/0.png").apply { parentFile!!.mkdirs(); writeText("tile") }
        val content = File(app.filesDir, "legacy-content/regions/perth/databases/main.db").apply { parentFile!!.mkdirs(); writeText("db") }

        CleanupSuspendLambda().invoke(this)

        assertFalse(acra.exists())
        assertFalse(tiles.parentFile!!.parentFile!!.exists())
        assertTrue(content.exists())
    }
}
