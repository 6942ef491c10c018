package config

import backend.BackendServer
import androidx.work.ListenableWorker
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.config.ConfigUpdateWorker
import hu.torsalor.menetrend.workerParameters
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Remote config refresh: ConfigUpdateWorker has ConfigManager fetch v3/config/ from the backend;
 * the new configs are stored and served from then on. A failed fetch fails the work (WorkManager
 * does not retry it) and keeps the config in use.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {

    @Test
    fun refreshStoresAndServesTheBackendsConfig() = runBlocking {
        val server = BackendServer.shared()

        // doWork is called directly, so WorkManager's scheduling and retries play no part.
        assertEquals(ListenableWorker.Result.success(), ConfigUpdateWorker(App.getInstance(), workerParameters()).doWork())

        val request = server.requests("api/v3/config/").last()
        // The app version is sent as a query parameter, and the same number is saved as
        // config_last_update_version below.
        assertEquals("12957", request.query["app_version"])
        val api = ConfigManager.getDataConfig().findRegion("perth").transitApi!!
        assertEquals(server.baseUrl() + "regions/perth/api/", api.baseApiUrl)
        assertEquals(12957, App.getInstance().prefs.preferences.getInt("config_last_update_version", 0))
    }

    @Test
    fun failedRefreshFailsTheWorkAndKeepsTheConfig() = runBlocking {
        val server = BackendServer.shared()
        val config = ConfigManager.getDataConfig()
        // Only the next config request fails, with status 500.
        server.failNext("api/v3/config/", 1, 500)

        assertEquals(ListenableWorker.Result.failure(), ConfigUpdateWorker(App.getInstance(), workerParameters()).doWork())
        // assertSame: the very same instance is still served, so nothing was reloaded.
        assertSame(config, ConfigManager.getDataConfig())
        // The timestamp stays at its default 0, as no update was recorded.
        assertEquals(0L, App.getInstance().prefs.getLong(0L, "config_last_update_timestamp"))
    }
}
