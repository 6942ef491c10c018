/*
 * Keeps the app's catalogue of downloadable content packages, which are a main database, a map and
 * a map style for each supported region. It stores that catalogue as JSON under the app's files
 * directory and checks for, downloads, installs and removes the packages. On first access,
 * initialization creates the directories, moves single-region data into the per-region layout
 * once, rebuilds the package list from packages.json and merges in the last server answer from
 * updates.json. downloadUpdateIndex sends the installed state to the API and merges the reply, and
 * performUpdates turns the chosen packages into an UpdatePlan and downloads each file into place
 * under a mutex. Every package change goes through updatePackage, which swaps in a new list so
 * packagesFlow observers see it, while packagesBeingUpdated tracks per-package progress.
 */
package hu.torsalor.menetrend.helpers.transit

import android.app.AlarmManager
import android.os.Build
import android.os.Environment
import androidx.core.app.NotificationManagerCompat
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonEncodingException
import config.ConfigManager
import content.ContentPackage
import content.PackageReference
import content.UpdatePlan
import database.DatabaseInfoReader
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.api.entities.AppInfo
import hu.torsalor.menetrend.api.entities.GenericFileInfo
import hu.torsalor.menetrend.api.entities.TransitFileInfo
import hu.torsalor.menetrend.api.local.PackageState
import hu.torsalor.menetrend.api.local.RepositoryState
import hu.torsalor.menetrend.api.requests.UpdatesRequest
import hu.torsalor.menetrend.api.responses.UpdatesResponse
import hu.torsalor.menetrend.config.entities.data.Region
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.updates.UpdateRequest
import hu.torsalor.menetrend.updates.UpdateWorker
import json.JsonProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import maps.MapFiles
import app.net.FileDownloader
import retrofit2.HttpException
import api.ApiService
import sync.SyncScheduler
import testing.TestingCodes
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URL
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.zip.GZIPInputStream

object ContentManager {

    /**
     * Comes from the last applied server response; while null, both app-version checks compare
     * against 0 and return false.
     */
    private var appInfo: AppInfo? = null

    /**
     * Set by loadRepositoryState during init to the config regions that have data; once set it is
     * never empty, because an empty result throws instead.
     */
    private var supportedRegions: List<Region>? = null

    /**
     * Holds packages.json (local package state), updates.json (last server response) and the
     * migration marker.
     */
    private val metadataPath = File(App.getInstance().filesDir, "legacy-content/metadata")
    /**
     * Each region gets its own subdirectory here, with the known relative paths below it.
     */
    private val regionsDataPath = File(App.getInstance().filesDir, "legacy-content/regions")

    private val multiRegionMigrationMarker = File(metadataPath, ".multi-region-migration")

    /**
     * Fixes which packages exist: loadRepositoryState makes one ContentPackage per supported
     * region and per path here, so two regions give six packages.
     */
    private val ALL_KNOWN_PATHS = arrayOf(MAIN_DB_PATH, MAP_PATH, MAP_STYLE_PATH)
    const val MAIN_DB_PATH = "databases/main.db"
    const val MAP_PATH = "maps/main.map"
    const val MAP_STYLE_PATH = "maps/render.xml"

    /**
     * Only the packages setter writes this, so the flow always mirrors the current list.
     */
    private val packagesFlowImpl = MutableStateFlow(emptyList<ContentPackage>())
    /**
     * The setter publishes each assignment, which is why changes replace the list instead of
     * mutating it.
     */
    private var packages: List<ContentPackage> = emptyList()
        set(value) {
            field = value
            packagesFlowImpl.value = value
        }

    /**
     * Maps a package to its download progress, where -1 means queued or processing after download.
     * The presence of a key, not its value, marks a package as being updated.
     */
    private val packagesBeingUpdated = ConcurrentHashMap<PackageReference, Int>()
    /**
     * Lets only one plan be computed and downloaded at a time, so two update runs don't write the
     * same files together.
     */
    private val updateQueueMutex = Mutex()

    /**
     * Runs on first access to the object, so directories, migration and state loading are done
     * before any other member is used; it throws if the config has no region with data.
     */
    init {
        initRepository()
    }

    /**
     * getRegionDataPath creates the region directory on each call and throws if it is not
     * writable.
     */
    fun getMainDatabaseFile(regionId: String) = File(getRegionDataPath(regionId), MAIN_DB_PATH)
    fun getMapDataFile(regionId: String) = File(getRegionDataPath(regionId), MAP_PATH)
    fun getMapThemeFile(regionId: String) = File(getRegionDataPath(regionId), MAP_STYLE_PATH)

    fun getSupportedRegions() = supportedRegions!!

    /**
     * Returns null for a region or path not in the list, such as a region the config does not
     * name.
     */
    fun findPackage(regionId: String, relativePath: String) =
        packages.find { it.selector.regionId == regionId && it.selector.relativePath == relativePath }

    val packagesFlow: StateFlow<List<ContentPackage>> get() = packagesFlowImpl

    /**
     * Returns the last check time in milliseconds of wall-clock time.
     */
    fun getLastCheckTime() = App.getInstance().prefs.getLong(0, "repository_last_successful_check")

    /**
     * Returns the app version the repository was last checked at.
     */
    fun getLastCheckVersion() = App.getInstance().prefs.preferences.getInt("repository_last_successful_check_appversion", 0)
        .toLong()

    /**
     * Returns the last sync time that updated the data files in milliseconds of wall-clock time.
     */
    fun getLastSyncTime() = App.getInstance().prefs.getLong(0, "repository_last_sync")

    /**
     * downloadUpdate stores the sync time after each installed file, so this turns true after the
     * first successful install.
     */
    fun shouldRepositoryExists() = getLastSyncTime() > 0

    /**
     * Returns true if any of the enabled packages has an update available.
     */
    fun isUpdatesAvailable() = packages.any { it.enabled && it.isUpdateAvailable() }

    /**
     * Instructs the update manager to re-check the API at the next opportunity.
     */
    fun runBackgroundUpdateCheckIfNeeded() {
        // See needsToRunUpdateCheck for the order of the conditions.
        if (!needsToRunUpdateCheck()) {
            // don't enqueue anything if no check is needed
            return
        }
        // An automatic run that is neither manual nor forced and has no package list.
        UpdateWorker.Enqueuer.enqueue(UpdateRequest(manual = false, forceDownload = false, checkOnly = false, packages = null, failureReason = null))
    }

    /**
     * Instructs the update manager to install or update the provided packages in the background.
     */
    fun installOrUpdatePackages(packagesToInstall: List<PackageReference>) {
        // Every package is marked queued before any is enabled, so isPackageBeingUpdated reports
        // each one even before the worker starts.
        for (installedPackage in packagesToInstall) {
            packagesBeingUpdated[installedPackage] = -1
        }
        for (packageSelector in packagesToInstall) {
            // Returning the same instance for an already enabled package keeps updatePackage from
            // publishing a new list; an unknown reference throws AssertionError.
            updatePackage(packageSelector) { if (!it.enabled) it.copy(enabled = true) else it }
        }

        UpdateWorker.Enqueuer.enqueue(UpdateRequest(manual = true, forceDownload = true, checkOnly = false, packages = packagesToInstall, failureReason = null))
    }

    fun isPackageInstalled(regionId: String, path: String): Boolean {
        // installedFile is set at load only when the file on disk matched the saved size, and
        // after a finished download.
        return findPackage(regionId, path)?.installedFile != null
    }

    fun isAnythingInstalled() = packages.any { it.installedFile != null }

    // 12957 is the version code of this build
    fun isAppUpdateAvailable() = (appInfo?.latestAppVersion ?: 0) > 12957

    /**
     * Without a server response appInfo is null and this returns false.
     */
    fun isAppUpdateNeededForDbUpdates() = (appInfo?.requiredAppVersionForUpdates ?: 0) > 12957

    /**
     * Returns the first region in config order, other than excludedRegion, whose main database is
     * enabled and installed, or null. With regions [a, b, c], a excluded, b disabled and c
     * installed, the result is c.
     */
    fun findCandidateRegion(excludedRegion: String?) = supportedRegions!!.find { region ->
        region.id != excludedRegion &&
                findPackage(region.id, MAIN_DB_PATH)?.run { enabled && isInstalled() } ?: false
    }

    fun findCandidateRegion() = findCandidateRegion(null)

    /**
     * A queued entry of -1 counts as being updated.
     */
    fun isPackageBeingUpdated(selector: PackageReference) = packagesBeingUpdated[selector] != null

    /**
     * null when untracked, -1 while queued or processing, otherwise the downloader's progress
     * value.
     */
    fun getPackageUpdateProgress(selector: PackageReference) = packagesBeingUpdated[selector]

    /**
     * Only empties the progress map, returning true when there was something to remove.
     */
    fun clearPendingUpdates(): Boolean {
        return if (packagesBeingUpdated.isNotEmpty()) {
            packagesBeingUpdated.clear()
            true
        } else false
    }

    /**
     * user_id and device_id must already be stored, or the !! throws NullPointerException. The
     * token type is sent only together with a token, and each package reports its installed
     * version, with 0 when nothing is installed.
     */
    private fun constructRequest(): UpdatesRequest {
        return UpdatesRequest(
            App.getInstance().packageName.split(".").last(),
            12957,
            App.getInstance().packageManager.getPackageInfo(App.getInstance().packageName, 0).versionName!!,
            "android",
            Build.VERSION.SDK_INT,
            Build.VERSION.RELEASE,
            Build.MANUFACTURER,
            Build.MODEL,
            Build.DEVICE,
            App.getInstance().userPrefs.preferences.getString("user_id", null)!!,
            App.getInstance().devicePrefs.preferences.getString("device_id", null)!!,
            App.getInstance().devicePrefs.preferences.getString("device_token", null),
            if (App.getInstance().devicePrefs.preferences.getString("device_token", null) != null) App.getInstance().devicePrefs.preferences.getString("device_token_type", null) else null,
            App.getInstance().getString(R.string.app_locale),
            NotificationManagerCompat.from(App.getInstance()).areNotificationsEnabled(),
            packages.map { UpdatesRequest.UpdatePackage(it.selector.regionId, it.selector.relativePath, it.installedFile?.contentVersion ?: 0, it.enabled,
                ConfigManager.getDataConfig().regions.firstOrNull { region -> region.id == it.selector.regionId }.run {
                    // A package is flagged for testing when its region's config lists a testing
                    // code the user has entered; regions missing from the config give false.
                    this?.testingCodes?.any { TestingCodes.getUserTestingCodes().contains(it) } ?: false
                }
            ) },
            packages.filter { it.selector.relativePath == MAIN_DB_PATH && it.enabled } // "subscribe" to all enabled main DBs
                .map { UpdatesRequest.NotificationPreference(it.selector.regionId, true) }
        )
    }

    /**
     * Blocks the calling thread until the API answers. HTTP and JSON errors are rethrown as
     * IOException, so callers handle one exception type.
     */
    fun downloadUpdateIndex() {
        val request = constructRequest()

        val response = try {
            // runBlocking bridges the suspending API call into this blocking method.
            runBlocking {
                ApiService.getService().postUpdates(request)
            }
        } catch (e: HttpException) {
            throw IOException("HTTP error", e)
        } catch (e: JsonDataException) {
            throw IOException("JSON data error", e)
        } catch (e: JsonEncodingException) {
            throw IOException("JSON encoding error", e)
        }

        try {
            // true stamps lastCheck on each listed package; failures here include the
            // RuntimeException thrown for a mismatched file-info class.
            applyUpdatesResponseToPackages(response, null, true)
        } catch (e: Exception) {
            throw IOException("Unable to process update response", e)
        }
        // After a request has carried a token, this flag stops needsToRunUpdateCheck from forcing
        // a check for that reason.
        if (request.deviceToken != null && !App.getInstance().devicePrefs.getBoolean("device_token_sent", false)) {
            App.getInstance().devicePrefs.putBoolean("device_token_sent", true)
        }
        // Written only after the response was applied, so loadRepositoryState and removePackages
        // can reapply it later without the network.
        val responseJson = JsonProvider.getMoshi().adapter(UpdatesResponse::class.java).toJson(response)
        File(metadataPath, "updates.json").writeText(responseJson)
    }

    /**
     * Marks and enables the packages, then inside the mutex builds a plan and, if
     * shouldStartDownload accepts it, downloads on the IO dispatcher. progressCallback gets
     * overall progress through ScaledProgressListener. The finally clears the progress entries of
     * all requested packages, even when the plan is declined or a download throws.
     */
    suspend fun performUpdates(
        packagesToUpdate: List<PackageReference>,
        shouldStartDownload: suspend (UpdatePlan) -> Boolean = { true },
        progressCallback: (Int) -> Unit,
    ) {
        try {
            // Place all packages in queue first
            for (installedPackage in packagesToUpdate) {
                packagesBeingUpdated[installedPackage] = -1
            }

            for (packageSelector in packagesToUpdate) {
                updatePackage(packageSelector) { if (!it.enabled) it.copy(enabled = true) else it }
            }

            updateQueueMutex.withLock {
                val plan = withContext(Dispatchers.IO) {
                    // Built inside the lock so it sees package state after any earlier run has
                    // finished; false here, while estimateUpdatePlan passes true, and
                    // downloadUpdates rejects a plan whose estimated flag is set.
                    calculateUpdatePlanImpl(packages.filter { packagesToUpdate.contains(it.selector) }, false)
                }

                if (shouldStartDownload(plan)) {
                    withContext(Dispatchers.IO) {
                        downloadUpdates(plan, FileDownloader.ProgressListener(progressCallback))
                    }
                }
            }
        } finally {
            for (installedPackage in packagesToUpdate) {
                packagesBeingUpdated.remove(installedPackage)
            }
        }
    }

    /**
     * Passes useFresh = true, unlike performUpdates, and takes no lock.
     */
    fun estimateUpdatePlan(packagesToUpdate: List<PackageReference>): UpdatePlan {
        val updatable = packages.filter { packagesToUpdate.contains(it.selector) }
        return calculateUpdatePlanImpl(updatable, useFresh = true)
    }

    /**
     * Works in two passes: the first sums the download sizes of enabled packages so
     * ScaledProgressListener can scale, and the second downloads in plan order. With items of 10
     * MB and 30 MB, totalBytes becomes 40 MB, and when the second item starts, completedBytes
     * grows by the first item's 10 MB and currentBytes becomes 30 MB.
     */
    private fun downloadUpdates(plan: UpdatePlan, progressListener: FileDownloader.ProgressListener) {
        val totalProgress = ScaledProgressListener(progressListener)
        if (plan.estimated) {
            throw AssertionError("Invalid update plan: estimated should not be used for actual execution")
        }
        // Sum up the sizes of all downloads first
        for (packageUpdate in plan.items) {
            val contentPackage = packages.find { it.selector == packageUpdate.selector }
            if (contentPackage != null && contentPackage.enabled) {
                totalProgress.totalBytes += packageUpdate.info.downloadSize
            }
        }
        plan.items.forEachIndexed { index, packageUpdate ->
            val contentPackage = packages.find { it.selector == packageUpdate.selector }
            if (contentPackage != null && contentPackage.enabled) {
                val packageSelector = packageUpdate.selector
                totalProgress.completedBytes += totalProgress.currentBytes
                totalProgress.currentBytes = packageUpdate.info.downloadSize.toLong()
                // Set only for the last plan item.
                totalProgress.forwardNegativeProgress = index == plan.items.size - 1
                try {
                    downloadUpdate(packageUpdate) { progress ->
                        packagesBeingUpdated[packageUpdate.selector] = progress
                        totalProgress.onProgressChanged(progress)
                    }
                } finally {
                    // Each package's entry is removed as its download ends, on success or failure,
                    // before the rest of the plan finishes.
                    packagesBeingUpdated.remove(packageSelector)
                }
            }
        }
    }

    /**
     * Downloads into "<path>.next", then renames it into place or decompresses it into
     * "<path>.temp" and renames that, so the installed file is only ever replaced by a rename.
     * Afterwards the available version becomes the installed one, the state is saved and, for a
     * main database, syncs are rescheduled.
     */
    private fun downloadUpdate(packageUpdate: UpdatePlan.PackageUpdate, onPackageProgressUpdate: (Int) -> Unit) {
        val packageSelector = packageUpdate.selector

        val rf = packages.find { it.selector == packageSelector }
            ?: throw AssertionError("Package not found: $packageSelector")

        // Logged and skipped rather than thrown, so the other items of the plan still run.
        if (!rf.enabled) {
            timber.log.Timber.e("Cannot update package ${rf.selector} because it is not enabled")
            return
        }
        if (!rf.isUpdateAvailable()) {
            timber.log.Timber.e("Cannot update package ${rf.selector} because there is no update available for it")
            return
        }

        val targetRegion = getRegionDataPath(rf.selector.regionId)
        File(targetRegion, "databases/").mkdirs()
        File(targetRegion, "maps/").mkdirs()

        val targetFile = File(targetRegion, rf.selector.relativePath)
        val nf = File(targetRegion, "${rf.selector.relativePath}.next")

        val tf = File(targetRegion, "${rf.selector.relativePath}.temp") // may not be used
        try {
            // Removes a leftover .next file from an interrupted run before downloading again.
            if (nf.exists() && !nf.delete()) {
                throw IOException("Cannot delete .next file")
            }
            FileDownloader.downloadFile(URL(packageUpdate.info.url), nf, FileDownloader.ProgressListener(onPackageProgressUpdate))
            // -1 tells listeners the download has ended and the file is being processed.
            onPackageProgressUpdate(-1) // processing

            // transfer modes: 0 raw, 1 gzip, 2 zip, 3 bsdiff, 4 xz, 5 brotli
            when (packageUpdate.info.transferMode) {
                0 -> {
                    // renameTo reports failure by returning false, so the result is checked.
                    if (!nf.renameTo(targetFile)) {
                        throw IOException("Cannot rename .next to main (raw transfer)")
                    }
                }
                1 -> {
                    // Streams in 64 KiB chunks into .temp; only a complete output is renamed over
                    // the target, so a failed decompression leaves the earlier installed file in
                    // place.
                    val input = GZIPInputStream(FileInputStream(nf))
                    val output: OutputStream = FileOutputStream(tf)
                    val buffer = ByteArray(65536)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                    output.close()
                    input.close()
                    if (!tf.renameTo(targetFile)) {
                        throw IOException("Cannot rename .temp to main (gzip transfer)")
                    }
                    if (!nf.delete()) {
                        throw IOException("Cannot delete .next file (gzip transfer)")
                    }
                }
                5 -> {
                    // Same steps as the gzip branch, using the Brotli decoder.
                    val input = org.brotli.dec.BrotliInputStream(FileInputStream(nf))
                    val output: OutputStream = FileOutputStream(tf)
                    val buffer = ByteArray(65536)
                    while (true) {
                        val read = input.read(buffer)
                        if (read == -1) {
                            break
                        }
                        output.write(buffer, 0, read)
                    }
                    output.flush()
                    output.close()
                    input.close()
                    if (!tf.renameTo(targetFile)) {
                        throw IOException("Cannot rename .temp to main (brotli transfer)")
                    }
                    if (!nf.delete()) {
                        throw IOException("Cannot delete .next file (brotli transfer)")
                    }
                }
                2 -> {
                    // calculateUpdatePlanImpl only selects modes 0, 1 and 5, so plans built here
                    // never reach this branch or the next two.
                    throw IOException("ZIP compression is not supported yet")
                }
                3 -> {
                    throw IOException("Support for BSDIFF transfer mode has been removed")
                }
                4 -> {
                    throw IOException("Support for XZ transfer mode has been removed")
                }
            }
        } finally {
            // For a raw transfer .next was already renamed away, and after gzip or Brotli it was
            // already deleted, so these calls matter when an earlier step failed.
            nf.delete()
            tf.delete()
        }
        // rf is the snapshot from before the download, so its availableFile is what was just
        // installed.
        updatePackage(rf.selector) {
            it.copy(lastSync = Date(), installedFile = rf.availableFile, availableFile = null, updates = emptyList())
        }

        if (rf.selector.relativePath == MAIN_DB_PATH) {
            DatabaseProvider.preVerifyRegion(rf.selector.regionId)
        }

        saveRepositoryState()

        if (rf.selector.relativePath == MAIN_DB_PATH) {
            SyncScheduler.reschedule() // reschedule syncs as needed
        }

        // Stored last, after the state was saved; shouldRepositoryExists reads it.
        App.getInstance().prefs.putLong(System.currentTimeMillis(), "repository_last_sync")
    }

    /**
     * Also deletes the migration marker, so initRepository runs the old-location import again, and
     * with packages.json gone loadRepositoryState takes its rebuild path.
     */
    fun resetRepository() {
        try {
            metadataPath.deleteRecursively()
            regionsDataPath.deleteRecursively()
        } catch (ignored: IOException) {
        }

        initRepository()
    }

    /**
     * Disables each package, forgets its installed file and deletes it from disk. It then
     * reapplies the saved server answer to just these packages so they show as available again,
     * switches the current region if its main database went, and clears the map caches of regions
     * that lost a map or style.
     */
    fun removePackages(packagesToRemove: List<PackageReference>) {
        // Sets keep each region once when several of its paths are removed.
        val removedRegions = LinkedHashSet<String>()
        val removedMapRegions = LinkedHashSet<String>()

        for (packageSelector in packagesToRemove) {
            // An unknown reference throws AssertionError here, before its file is touched.
            updatePackage(packageSelector) { it.copy(enabled = false, installedFile = null) }
            File(getRegionDataPath(packageSelector.regionId), packageSelector.relativePath).delete()
            when (packageSelector.relativePath) {
                MAIN_DB_PATH -> {
                    removedRegions.add(packageSelector.regionId)
                }
                MAP_PATH, MAP_STYLE_PATH -> {
                    removedMapRegions.add(packageSelector.regionId)
                }
            }
        }

        // Try to reload server state
        try {
            val responseJson = File(metadataPath, "updates.json").readText()
            val response = JsonProvider.getMoshi().adapter(UpdatesResponse::class.java).fromJson(responseJson)!!
            // Limited to the removed packages, and false keeps their lastCheck. If updates.json is
            // missing or unreadable, the error is ignored and those packages keep no available
            // file.
            applyUpdatesResponseToPackages(response, packagesToRemove, false)
        } catch (ignored: Exception) {
        }

        // The removed packages are already disabled, so findCandidateRegion skips them; removing
        // region a's main database while b's is installed and enabled switches to b.
        if (removedRegions.contains(App.getInstance().getCurrentRegionId())) {
            val candidate = findCandidateRegion()
            if (candidate != null) {
                App.getInstance().setCurrentRegionId(candidate.id)
            } else {
                timber.log.Timber.w("Found no valid candidate after removing the main database")
            }
        }

        SyncScheduler.reschedule() // reschedule syncs as needed
        // Launched in GlobalScope, so the deletion is not tied to the caller's lifetime.
        GlobalScope.launch(Dispatchers.IO) {
            // Remove cached map data without blocking the UI thread
            for (regionId in removedMapRegions) {
                val mapCacheDir = MapFiles.regionFile(regionId)
                try {
                    mapCacheDir.deleteRecursively()
                } catch (ignored: IOException) {
                }
            }
        }

        // Saved once, after every change above.
        saveRepositoryState()
    }

    /**
     * Checks in order: nothing installed means never; a token not yet sent or a different app
     * version since the last check means always; otherwise it waits an interval. With FCM support
     * the interval is 120 hours, so a check three days ago returns false with FCM and true
     * without.
     */
    private fun needsToRunUpdateCheck(): Boolean {
        if (!isAnythingInstalled()) {
            // short-circuit
            return false
        }
        if (!App.getInstance().devicePrefs.getBoolean("device_token_sent", false)) {
            return true
        }
        if (getLastCheckVersion() != 12957L) {
            return true
        }

        val updateInterval =
            if (CompatibilityUtils.isFCMSupportedByPlatform()) 120 * AlarmManager.INTERVAL_HOUR else AlarmManager.INTERVAL_DAY
        return getLastCheckTime() < System.currentTimeMillis() - updateInterval
    }

    /**
     * The directories must exist before the migration moves files into them, and the migration
     * must finish before state is loaded from metadataPath.
     * Run again after a config update, it lists the packages of the regions that the new config
     * names.
     */
    fun initRepository() {
        metadataPath.mkdirs()
        regionsDataPath.mkdirs()

        importDataFromOldLocations()
        loadRepositoryState()
    }

    /**
     * Builds the list from supported regions times known paths, taking the enabled flag, dates and
     * installed version from packages.json. If that file is missing or unreadable, the state is
     * rebuilt from the flavor region's main database on disk and saved.
     */
    private fun loadRepositoryState() {
        val packages = ArrayList<ContentPackage>()

        // The flavor id is used as the region id for data from the single-region layout.
        val fallbackRegionId = App.getInstance().getFlavor()
        val fallbackRegionPath = getRegionDataPath(fallbackRegionId)

        val supportedRegions = ConfigManager.getDataConfig().regions
            .filter { it.data != null }
        // Regions without data are ignored. At least one region must remain.
        if (supportedRegions.isEmpty()) {
            throw AssertionError("No supported regions found")
        }
        this.supportedRegions = supportedRegions
        // Set when the state had to be rebuilt, so it gets saved once the packages are loaded
        var shouldSaveLater: Boolean

        val state = try {
            // Load existing repository state from disk

            shouldSaveLater = false

            val stateJson = File(metadataPath, "packages.json").readText()
            JsonProvider.getMoshi().adapter(RepositoryState::class.java).fromJson(stateJson)!!

        } catch (E: Exception) {
            // This may be the uninitialized state, only a fallback-region is installed

            shouldSaveLater = true

            val packageStates = ArrayList<PackageState>()

            // Only the main database is recovered, marked enabled with the check and sync times
            // from preferences; map files get no state.
            if (File(fallbackRegionPath, MAIN_DB_PATH).exists()) {
                val path = File(File(fallbackRegionPath, MAIN_DB_PATH).absolutePath)
                // An unreadable database file, or one DatabaseInfoReader rejects with IOException,
                // is left out of the rebuilt state.
                val dbInfo = if (path.isFile && path.canRead()) {
                    try {
                        DatabaseInfoReader.read(path)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        null
                    }
                } else {
                    null
                }
                if (dbInfo != null) {
                    packageStates.add(
                        PackageState(
                            fallbackRegionId,
                            MAIN_DB_PATH,
                            true,
                            getLastCheckTime(),
                            getLastSyncTime(),
                            PackageState.PackageVersion(
                                dbInfo.version, dbInfo.size
                            )
                        )
                    )
                }

            }

            RepositoryState(packageStates)
        }

        for (region in supportedRegions) {
            for (relativePath in ALL_KNOWN_PATHS) {
                // Entries for regions or paths not in the config are dropped here, and the next
                // save, which writes only this.packages, removes them from packages.json.
                val stateItem = state.packages.find { it.regionId == region.id && it.path == relativePath }
                val fileInfo = stateItem?.installedVersion?.let {
                    // Ensure the package actually exists and it has the correct file-size
                    val path = File(getRegionDataPath(region.id), relativePath)
                    // A saved size of 1048576 with a 524288-byte file on disk counts as not
                    // installed, though the enabled flag is kept.
                    if (path.exists() && path.length() == it.size.toLong()) it else null
                }
                packages.add(ContentPackage(
                    PackageReference(region.id, relativePath),
                    stateItem?.run { if (lastUpdate > 0) Date(lastUpdate) else null },
                    stateItem?.run { if (lastQuery > 0) Date(lastQuery) else null },
                    stateItem?.enabled ?: false,
                    fileInfo?.let { GenericFileInfo(it.contentVersion, it.size) },
                    null,
                    emptyList()
                ))
            }
        }
        this.packages = packages

        // Writes the rebuilt state so the next start reads packages.json instead.
        if (shouldSaveLater) {
            saveRepositoryState()
        }

        // Try to reload server state
        try {
            val responseJson = File(metadataPath, "updates.json").readText()
            val response = JsonProvider.getMoshi().adapter(UpdatesResponse::class.java).fromJson(responseJson)!!
            // false keeps the lastCheck values that were just loaded.
            applyUpdatesResponseToPackages(response, null, false)
        } catch (ignored: Exception) {
        }
    }

    /**
     * Absent dates are written as 0 to mirror loadRepositoryState. Only the installed version is
     * stored, since available updates come from updates.json, and an IOException becomes a
     * RuntimeException.
     */
    private fun saveRepositoryState() {
        val packages = this.packages.map {
            PackageState(
                it.selector.regionId,
                it.selector.relativePath,
                it.enabled,
                it.lastCheck?.run { time } ?: 0,
                it.lastSync?.run { time } ?: 0,
                it.installedFile?.run { PackageState.PackageVersion(contentVersion, size) }
            )
        }
        val state = RepositoryState(packages)
        val stateJson = JsonProvider.getMoshi().adapter(RepositoryState::class.java).toJson(state)
        try {
            File(metadataPath, "packages.json").writeText(stateJson)
        } catch (e: IOException) {
            throw RuntimeException("Unable to save repository state", e)
        }
    }

    /**
     * Skips response entries for unknown packages and, when a list is given, those outside it.
     * Each remaining package gets the available file and its update candidates, or an empty list
     * when no file is offered; appInfo is replaced only when the loop finishes.
     */
    private fun applyUpdatesResponseToPackages(
        response: UpdatesResponse,
        explicitlyUpdatedPackages: List<PackageReference>?,
        saveState: Boolean
    ) {
        for (updateInfo in response.updates) {
            val packageSelector = findPackage(updateInfo.regionId, updateInfo.path) ?: continue
            if (explicitlyUpdatedPackages != null && !explicitlyUpdatedPackages.contains(packageSelector.selector)) {
                // skip packages which were not listed
                continue
            }

            updatePackage(packageSelector.selector) {
                it.copy(
                    lastCheck = if (saveState) Date() else it.lastCheck,
                    availableFile = updateInfo.info,
                    updates = if (updateInfo.info != null) updateInfo.packages else emptyList()
                )
            }

            // A main database must come with TransitFileInfo and other paths must not; either
            // mismatch throws after the package was already updated.
            if (updateInfo.info != null && ((updateInfo.path == MAIN_DB_PATH) != (updateInfo.info is TransitFileInfo))) {
                throw RuntimeException("Invalid FileInfo for package: ${updateInfo.path}, class: ${updateInfo.info!!::class.java.simpleName}")
            }
        }
        appInfo = response.appInfo
    }

    /**
     * updatePackage replaces the list rather than changing it, so a list obtained here stays as it
     * was.
     */
    fun getPackages() = packages

    /**
     * Loads again the databases in use whose files were replaced, which DatabaseProvider
     * .preVerifyRegion marked; run after an update installed packages.
     */
    fun reload() {
        for (regionId in DatabaseProvider.databasesByRegion.keys) {
            DatabaseProvider.tryLoadDatabase(regionId)
        }
    }

    /**
     * Copy-on-write: a block returning the same instance leaves the list and the flow untouched.
     * An unknown key throws AssertionError.
     */
    internal fun updatePackage(packageKey: PackageReference, block: (ContentPackage) -> ContentPackage) {
        val packageIndex = packages.indexOfFirst { it.selector == packageKey }
        if (packageIndex == -1) {
            throw AssertionError("Package not found: $packageKey")
        }
        val oldPackage = packages[packageIndex]
        val newPackage = block(oldPackage)
        if (oldPackage !== newPackage) {
            packages = packages.mapIndexed { index, it -> if (packageIndex == index) newPackage else it }
        }
    }

    // Only raw (0), gzip (1) and brotli (5) transfers are usable
    private fun calculateUpdatePlanImpl(packages: List<ContentPackage>, useFresh: Boolean) = UpdatePlan(packages.mapNotNullTo(ArrayList()) { pkg ->
        pkg.updates.findLast { (it.transferMode == 0 || it.transferMode == 5 || it.transferMode == 1) && it.downloadSize < Int.MAX_VALUE }
            ?.let { UpdatePlan.PackageUpdate(pkg.selector, it) }
    }, useFresh)

    /**
     * Creates the directory on each call and throws if it is missing, not a directory or not
     * writable.
     */
    private fun getRegionDataPath(regionId: String) = File(regionsDataPath, regionId).also {
        it.mkdirs()
        if (!it.exists() || !it.isDirectory || !it.canWrite()) {
            throw RuntimeException("Unable to properly create data path for region: $regionId")
        }
    }

    /**
     * True once the one-time move of the single-region files into the multi-region layout has run
     * (its marker exists), so the legacy cleanup may delete what is left in the old places.
     */
    fun migratedToMultiRegionFormat(): Boolean = multiRegionMigrationMarker.exists()

    /**
     * One-time move of single-region data: the old location follows the database_location
     * preference, using filesDir for "internal", external files when storage is mounted, and
     * otherwise nothing. The marker is created even when nothing was found, so the import runs
     * once, and failing to create it is fatal.
     */
    private fun importDataFromOldLocations() {
        if (multiRegionMigrationMarker.exists()) {
            return
        }

        val oldLocation = if (App.getInstance().prefs.preferences.getString("database_location", "internal") == "internal") {
            App.getInstance().filesDir
        } else if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            App.getInstance().getExternalFilesDir(null)
        } else {
            null
        }

        if (oldLocation != null && oldLocation.exists() && oldLocation.canRead()) {
            val targetRegionFullId = App.getInstance().getFlavor()
            val targetRegion = getRegionDataPath(targetRegionFullId)

            try {
                // Empties the target region first, so copied files don't mix with older ones.
                targetRegion.deleteRecursively()
            } catch (ignored: IOException) {
            }

            try {
                // Both JSON files are read from filesDir whatever the old location; a missing
                // source throws an IOException, which is ignored.
                Files.move(
                    File(App.getInstance().filesDir, "packages.json").toPath(),
                    File(metadataPath, "packages.json").toPath(), StandardCopyOption.REPLACE_EXISTING
                )
            } catch (ignored: IOException) {
            }

            try {
                Files.move(
                    File(App.getInstance().filesDir, "updates.json").toPath(),
                    File(metadataPath, "updates.json").toPath(), StandardCopyOption.REPLACE_EXISTING
                )
            } catch (ignored: IOException) {
            }

            try {
                // Originals are deleted only after the overwriting copy returns; a failed copy
                // throws first and leaves them in place.
                File(oldLocation, "databases/").copyRecursively(
                    File(targetRegion, "databases/"), true
                )
                File(oldLocation, "databases/").deleteRecursively()
            } catch (ignored: IOException) {
            }
            try {
                File(oldLocation, "maps/").copyRecursively(
                    File(targetRegion, "maps/"), true
                )
                File(oldLocation, "maps/").deleteRecursively()
            } catch (ignored: IOException) {
            }
        }

        try {
            multiRegionMigrationMarker.createNewFile()
        } catch (ioe: IOException) {
            throw RuntimeException("Unable to create migration marker. Is the disk full?", ioe)
        }
    }
}
