/*
 * Drives the onboarding screen where a user picks regions and downloads their main database
 * packages. checkNetworkAndDownloadMetadata runs first: it refreshes the config and update index
 * off the main thread and builds an update plan for the visible regions. It then either finishes
 * at once, starts a download by itself, or stores the plan for the list. The list, the filter and
 * the summed download size are all derived from that stored plan plus selectedRegionIds, so
 * updateRegionInfos and updateDownloadProgress must be rerun whenever either changes. Filter text
 * and selections are kept in the SavedStateHandle and restored on creation.
 */
package app.region.ui

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import config.ConfigManager
import config.ConfigUpdateException
import content.PackageReference
import content.UpdatePlan
import testing.TestingCodes
import app.net.NetworkMonitor
import hu.torsalor.menetrend.helpers.transit.TextSearch
import loading.LoadingState
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.helpers.transit.ContentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException

internal class OnboardingRegionsViewModel(private val savedState: SavedStateHandle) : ViewModel() {
    fun isDataFresh(): Boolean {
        // Stale once the last found plan is older than 15 minutes (900 000 ms); as lastCheckTime
        // starts at 0, the data counts as stale until a plan has been found.
        if (lastCheckTime < System.currentTimeMillis() - 15 * 60 * 1000) return false
        ConfigManager.getDataConfig().regions
            .filter { it.data != null && it.isVisibleTo(TestingCodes.getUserTestingCodes()) }
            .forEach {
                // A visible region without a main database package, or one not installed with an
                // update pending, also makes the data stale.
                val pack = ContentManager.findPackage(it.id, MAIN_DB) ?: return false
                if (!pack.isInstalled() && pack.isUpdateAvailable()) return false
            }
        return true
    }

    /**
     * Carries loading, error and done signals to the UI; error values are string resource ids.
     */
    val messageEvent = LoadingState()

    val pageState = mutableStateOf(PageState.PENDING)
    /**
     * Restored from the saved state key that handleFilterChanged writes, or empty on first
     * creation.
     */
    val filterText = mutableStateOf(savedState.get<String>("filter") ?: "")
    val regionInfos = mutableStateOf(listOf<RegionInfo>())

    /**
     * Holds the summed download size of the selected plan entries, as computed by
     * updateDownloadProgress.
     */
    val downloadProgress = mutableLongStateOf(0L)

    fun setPageState(newState: PageState) { pageState.value = newState }

    val selectedRegionIds = mutableStateListOf<String>()

    fun downloadPackages() {
        // The page switches to IN_PROGRESS and the counter resets before the coroutine starts, so
        // the UI shows the new state at once.
        setPageState(PageState.IN_PROGRESS)
        progressIndicator.intValue = 0
        viewModelScope.launch {
            try {
                // Selections unknown to ContentManager are dropped; if none remain the page
                // returns to PENDING with a region download error.
                val packageRefs = selectedRegionIds.mapNotNull { id ->
                    if (ContentManager.findPackage(id, MAIN_DB) != null)
                        PackageReference(id, MAIN_DB)
                    else null
                }
                if (packageRefs.isEmpty()) {
                    setPageState(PageState.PENDING)
                    messageEvent.setErrors(R.string.message_region_download_failed)
                } else {
                    // If the app's current region is not among the downloads, the first selected
                    // one becomes current.
                    if (packageRefs.find { it.regionId == App.getInstance().regionId } == null)
                        App.getInstance().regionId = packageRefs.first().regionId

                    // Each progress value reported by the update goes into progressIndicator.
                    ContentManager.performUpdates(packageRefs, { true }, { progressIndicator.intValue = it })

                    // completed takes the current autoSelect value when the download ends.
                    completed.value = autoSelect
                    setPageState(PageState.COMPLETED)
                }
            } catch (ex: UnknownHostException) {
                // UnknownHostException and SocketException are IOException subclasses, so their
                // clauses must precede the generic one; they show the data download message, while
                // other IO failures show the region download message.
                ex.printStackTrace()
                setPageState(PageState.PENDING)
                messageEvent.setErrors(R.string.message_data_download_failed)
            } catch (ex: SocketException) {
                ex.printStackTrace()
                setPageState(PageState.PENDING)
                messageEvent.setErrors(R.string.message_data_download_failed)
            } catch (ex: IOException) {
                ex.printStackTrace()
                setPageState(PageState.PENDING)
                messageEvent.setErrors(R.string.message_region_download_failed)
            }
        }
    }

    private var lastCheckTime = 0L

    val progressIndicator = mutableIntStateOf(0)
    @JvmField
    val loading = mutableStateOf(true)
    val completed = mutableStateOf(true)

    fun checkNetworkAndDownloadMetadata() {
        // Resets to PENDING and shows loading before any check, so a retry starts from a fresh
        // state.
        setPageState(PageState.PENDING)
        messageEvent.setLoading(true)
        if (!NetworkMonitor.isConnected) {
            messageEvent.setErrors(R.string.message_no_network_connection)
            return
        }

        // GlobalScope is not cancelled with the ViewModel; Main.immediate starts synchronously
        // when already on the main thread, and UI state is only changed back on Main.
        GlobalScope.launch(Dispatchers.Main.immediate) {
            val plan = withContext(Dispatchers.IO) {
                try {
                    // A failed config update is swallowed, so the index step still runs with the
                    // config already held.
                    ConfigManager.performConfigUpdate()
                    // ContentManager still lists the regions of the config it read at its start:
                    // it reads the fetched one
                    ContentManager.initRepository()
                } catch (ex: ConfigUpdateException) {}

                // An IOException below leaves plan null, which later shows the data download
                // error; any other exception is rethrown wrapped and not handled here.
                var plan: UpdatePlan? = null
                try {
                    ContentManager.downloadUpdateIndex()
                    val packageRefs = ConfigManager.getDataConfig().regions
                        .filter { it.data != null && it.isVisibleTo(TestingCodes.getUserTestingCodes()) }
                        .map { PackageReference(it.id, MAIN_DB) }
                    if (packageRefs.isNotEmpty()) {
                        val tmp = ContentManager.estimateUpdatePlan(packageRefs)
                        // An estimate with no items is treated like no plan.
                        if (tmp.items.isNotEmpty())
                            plan = tmp
                    }
                } catch (ex: Exception) {
                    if (ex is IOException) {
                        ex.printStackTrace()
                    } else {
                        throw RuntimeException("downloadMetadata failed with an exception", ex)
                    }
                }
                plan
            }

            // Checked before the plan, so when every enabled package is ready the page completes
            // even if updates exist.
            if (hasAllPackages()) {
                completed.value = autoSelect
                setPageState(PageState.COMPLETED)
            } else if (plan != null) {
                // Only a found plan refreshes the time isDataFresh compares against.
                lastCheckTime = System.currentTimeMillis()
                // In Firebase Test Lab with nothing selected, the current region is preselected.
                if (CompatibilityUtils.isInFirebaseTestLab() && selectedRegionIds.isEmpty())
                    selectedRegionIds.add(App.getInstance().regionId)
                // drop selections that are not part of the update plan
                selectedRegionIds.removeAll { id -> plan.items.none { it.selector.regionId == id } }

                val updatePlanEntries = plan.items

                // a single region on an unmetered network is downloaded right away
                if (autoSelect && updatePlanEntries.size == 1 && NetworkMonitor.isConnected
                    && !NetworkMonitor.connectivityManager.isActiveNetworkMetered) {
                    // Any earlier selection is replaced by the sole entry and the download starts
                    // without showing the list.
                    selectedRegionIds.clear()
                    selectedRegionIds.add(updatePlanEntries.first().selector.regionId)
                    downloadPackages()
                } else {
                    // Otherwise the plan is stored and the list and sizes are recomputed from it
                    // before loading ends.
                    updatePlan = plan
                    updateRegionInfos()
                    updateDownloadProgress()
                    messageEvent.markDone()
                }
            } else {
                // With no plan and not all packages ready, the data download error is shown while
                // the page stays PENDING.
                messageEvent.setErrors(R.string.message_data_download_failed)
            }
        }
    }

    /**
     * When true, a one-entry plan on an unmetered connection downloads without user input, and
     * completed becomes true when that download ends.
     */
    var autoSelect = false

    /**
     * Set only in the manual path of checkNetworkAndDownloadMetadata; while null the list is empty
     * and the size 0.
     */
    private var updatePlan: UpdatePlan? = null

    fun updateRegionInfos() {
        val packageRefs = updatePlan?.items ?: listOf()
        // Entries whose region is missing from the config are skipped; a non-empty filter keeps
        // only regions whose localized name contains it per TextSearch, while an empty filter
        // keeps all.
        regionInfos.value = packageRefs.mapNotNull { entry ->
            val regionId = entry.selector.regionId
            val regionName = ConfigManager.getDataConfig().regions.find {
                it.id == regionId
            }?.let {
                (if (filterText.value.isNotEmpty())
                    if (TextSearch.contains(it.name.localize(), filterText.value)) it.name
                    else null
                else it.name)?.let { name -> RegionInfo(regionId, name) }
            }
            regionName
        }
    }

    fun updateDownloadProgress() {
        // Sums downloadSize over plan entries whose region is selected: entries of sizes 10, 25
        // and 40 with the first two selected give 35.
        downloadProgress.longValue = (updatePlan?.items?.sumOf { entry ->
            if (selectedRegionIds.contains(entry.selector.regionId)) entry.info.downloadSize else 0
        } ?: 0).toLong()
    }

    /** Keeps the filter in the saved state, so it survives process recreation, and narrows the list. */
    fun handleFilterChanged(text: String) {
        filterText.value = text
        savedState["filter"] = text
        updateRegionInfos()
    }

    fun handleFilterCleared() = handleFilterChanged("")

    /** Selects or unselects the region, keeps the selection in the saved state and sums its size. */
    fun handleRegionClick(region: RegionInfo) {
        // remove returns false when the id was absent, so this one call toggles the selection.
        if (!selectedRegionIds.remove(region.regionId)) selectedRegionIds.add(region.regionId)
        // Copied into an ArrayList, the type init reads back under the same key.
        savedState["selected_regions"] = ArrayList(selectedRegionIds)
        updateDownloadProgress()
    }

    init {
        // Must stay below the selectedRegionIds declaration, since property initializers and init
        // blocks run in source order.
        savedState.get<ArrayList<String>>("selected_regions")?.let { selectedRegionIds.addAll(it) }
    }

    companion object {
        /**
         * Relative path identifying the main database package of each region.
         */
        private const val MAIN_DB = "databases/main.db"

        /**
         * True only if at least one enabled main database package exists and every enabled one is
         * ready; a single enabled package that is not ready yields false.
         * The current region's must be ready too: one picked on the region sheet is not enabled
         * until it is downloaded.
         */
        fun hasAllPackages(): Boolean {
            if (!ContentManager.isPackageInstalled(App.getInstance().currentRegionId, MAIN_DB)) return false
            var   packs: Int = 0
            // Non-main and disabled packages are ignored; the first enabled one not installed ends
            // the scan with false, so installed, installed, missing gives false, while two
            // installed alone count to 2 and give true.
            for(entries in ContentManager.getPackages()) {
                if(entries.selector.relativePath != MAIN_DB) {
                    continue
                }
                if(!entries.enabled) {
                    continue
                }
                if(entries.isInstalled()) {
                    packs = packs + 1
                } else {
                    return false
                }
            }
            if(packs > 0) {
                return true
            }
            return false
        }
    }
}
