package config

import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.DataConfig
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Base64

/**
 * The rules ConfigHolder keeps for a config update (base64 of the config's JSON): a valid one is
 * stored and read again after a restart; one that decodes but fails validation (e.g. a data config
 * older than version 69) gives the default; text that does not decode as base64 keeps the last good config;
 * "default" drops the stored one.
 */
@RunWith(RobolectricTestRunner::class)
class ConfigHolderTest {

    /**
     * Each test gets its own directory, so a config stored by one test is never read by another.
     */
    @get:Rule
    val dir = TemporaryFolder()

    private val defaultJson by lazy {
        App.getInstance().resources.openRawResource(R.raw.default_data_config).bufferedReader().use { it.readText() }
    }

    /**
     * A fresh holder reads only what is stored in the directory, as after a restart.
     */
    private fun holder() = ConfigHolder(DataConfig::class.java, dir.root, "data_config", R.raw.default_data_config)

    private fun encoded(json: String) = Base64.getEncoder().encodeToString(json.toByteArray())

    private fun ConfigHolder<DataConfig>.apiUrl() = load().findRegion("perth").transitApi!!.baseApiUrl

    /**
     * The default raw config must contain this text, or the replacements below change nothing.
     */
    private val defaultUrl = "https://mobile.api.example/regions/perth/api/"
    private val servedUrl = "http://backend.invalid/regions/perth/api/"

    @Test
    fun validUpdateIsStoredAndReadAfterARestart() {
        holder().update(encoded(defaultJson.replace(defaultUrl, servedUrl)))

        assertEquals(servedUrl, holder().apiUrl())
    }

    @Test
    fun invalidUpdatesFallBackOrKeepTheLastGoodConfig() {
        val holder = holder()
        holder.update(encoded(defaultJson.replace(defaultUrl, servedUrl)))

        // Not valid base64: the stored good config stays, in memory and on disk.
        holder.update("QUJD=x")
        assertEquals(servedUrl, holder.apiUrl())
        assertEquals(servedUrl, holder().apiUrl())

        // Assumes the default config holds exactly "\"version\":69"; version 68 is below the
        // minimum and fails validation.
        holder.update(encoded(defaultJson.replace("\"version\":69", "\"version\":68")))
        assertEquals(defaultUrl, holder.apiUrl())
        assertEquals(defaultUrl, holder().apiUrl())

        holder.update(encoded(defaultJson.replace(defaultUrl, servedUrl)))
        // "default" drops the stored config, so a fresh holder reads the raw default.
        holder.update("default")
        assertEquals(defaultUrl, holder().apiUrl())
    }
}
