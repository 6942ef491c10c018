/*
 * Owns the app and data configuration holders and refreshes them from the API. On first use it
 * creates the config directory. If no marker file exists yet, it deletes the stored .ejson files
 * and then creates the marker, so files from before the marker are never loaded. Reads and applied
 * updates are synchronized on this object. performConfigUpdate fetches a response, applies both
 * parts and records the time and version in preferences.
 */
package config

import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.api.responses.ConfigResponse
import hu.torsalor.menetrend.config.entities.AppConfig
import hu.torsalor.menetrend.config.entities.DataConfig
import java.io.File
import java.io.IOException
import api.ApiService
import retrofit2.HttpException

object ConfigManager {

    private val appConfig: ConfigHolder<AppConfig>
    private val dataConfig: ConfigHolder<DataConfig>

    init {
        val configDir = File(App.getInstance().filesDir, "config/").apply { mkdirs() }
        val migrationMarker = File(configDir, ".multi-region-migration")

        // Stored configs are dropped once, until the marker file exists.
        if (!migrationMarker.exists()) {
            configDir.listFiles()?.forEach { file ->
                if (file.name.endsWith(".ejson")) {
                    file.delete()
                }
            }
            try {
                migrationMarker.createNewFile()
            } catch (e: IOException) {
                // Without the marker the wipe would run again on every start, so failing to create
                // it stops initialization.
                throw RuntimeException("Unable to create config migration marker. Is the disk full?")
            }
        }
        appConfig = ConfigHolder(AppConfig::class.java, configDir, "app_config", R.raw.default_app_config)
        dataConfig = ConfigHolder(DataConfig::class.java, configDir, "data_config", R.raw.default_data_config)
    }

    @Synchronized
    fun applyUpdate(response: ConfigResponse) {
        // A response without configUpdates changes nothing, and a null part leaves its holder
        // untouched.
        val r = response.configUpdates ?: return
        appConfig.update(r.appConfig)
        dataConfig.update(r.dataConfig)
    }

    @Synchronized
    fun getAppConfig(): AppConfig = appConfig.load()

    @Synchronized
    fun getDataConfig(): DataConfig = dataConfig.load()

    suspend fun performConfigUpdate() {
        try {
            val response = ApiService.getService().fetchConfig(
                App.getInstance().packageName.split("\\.".toRegex()).last(),
                12957
            )
            applyUpdate(response)
            App.getInstance().prefs.newEditor().apply {
                putLong("config_last_update_timestamp", System.currentTimeMillis())
                putInt("config_last_update_version", 12957)
                // commit writes synchronously, on whichever thread the coroutine is running.
                commit()
            }
        } catch (e: Exception) {
            // HTTP, JSON and I/O failures are wrapped in ConfigUpdateException; anything else,
            // including coroutine cancellation, is rethrown unchanged.
            when (e) {
                is HttpException, is JsonDataException, is JsonEncodingException, is IOException ->
                    throw ConfigUpdateException("Failed to update config", e)
                else ->
                    throw e
            }
        }
    }
}
