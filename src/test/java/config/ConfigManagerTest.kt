package config

import backend.BackendServer
import hu.torsalor.menetrend.App
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/**
 * Remote config refresh (ConfigUpdateWorker's job): ConfigManager fetches v3/config/ from the
 * backend, ConfigHolder stores the new configs and serves them from then on.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigManagerTest {

    @Test
    fun refreshStoresAndServesTheBackendsConfig() = runBlocking {
        val server = BackendServer.shared()

        ConfigManager.performConfigUpdate()

        val request = server.requests("api/v3/config/").last()
        assertEquals("12957", request.query["app_version"])
        val api = ConfigManager.getDataConfig().findRegion("perth").transitApi!!
        assertEquals(server.baseUrl() + "regions/perth/api/", api.baseApiUrl)
        assertTrue(File(App.getInstance().filesDir, "config/data_config.ejson").canRead())
        assertEquals(12957, App.getInstance().prefs.preferences.getInt("config_last_update_version", 0))
    }
}
