/*
 * Builds and holds the update screen's data: database rows and, where the platform supports maps,
 * map rows, each with a computed status, plus an overall update state. The state is built once at
 * construction and later replaced through setState. At construction the model registers a listener
 * with the update manager and enqueues an update worker request. The listener is removed when the
 * model is cleared.
 */
package app.dropdown

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import testing.TestingCodes
import oneshot.OneShot
import hu.torsalor.menetrend.api.entities.TransitFileInfo
import hu.torsalor.menetrend.helpers.platform.CompatibilityUtils
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.updates.UpdateCheckResult
import hu.torsalor.menetrend.updates.UpdateManager
import hu.torsalor.menetrend.updates.UpdateRequest
import hu.torsalor.menetrend.updates.UpdateState
import hu.torsalor.menetrend.updates.UpdateWorker
import hu.torsalor.menetrend.helpers.transit.TextSearch
import content.PackageReference
import java.util.Date

class UpdateViewModel(
    val savedState: SavedStateHandle,
    var packageInfo: PackageReference?,
) : ViewModel() {

    /**
     * Initial values come from the saved state handle, defaulting to false and to an empty filter.
     */
    val showTechnicalData = mutableStateOf<Boolean>(savedState["show_technical_data"] ?: false)
    val isRefreshing = mutableStateOf(false)
    val filterText = mutableStateOf<String>(savedState["filter"] ?: "")
    /**
     * Must stay below showTechnicalData and filterText, since property initializers run in order
     * and buildState reads both.
     */
    val state = mutableStateOf(buildState())

    val mutableResult = MutableLiveData<OneShot<PackageRow>?>()
    val result: LiveData<OneShot<PackageRow>?> = mutableResult

    /** Posted to by UpdateEventHandler when an update run finishes. */
    @JvmField
    val mutableUpdateEvents = MutableLiveData<OneShot<UpdateCheckResult>?>()
    val updateEvents: LiveData<OneShot<UpdateCheckResult>?> = mutableUpdateEvents

    /**
     * Declared before init, so it is already set when it is registered with UpdateManager.
     */
    private val updateListener = UpdateEventHandler(this)

    init {
        UpdateManager.addListener(updateListener)
        UpdateWorker.Enqueuer.enqueue(UpdateRequest(false, true, false, null, null))
    }

    /**
     * Checks run in this order: any package updating, then any package not installed, then whether
     * the plan has work. A reference with no matching package throws AssertionError.
     */
    fun computeStatus(packageList: List<PackageReference>): PackageRow.PackageState {
        val technicalDataVisible = showTechnicalData.value

        val packagesInfo = packageList.map { reference ->
            ContentManager.findPackage(reference.regionId, reference.relativePath)
                ?: throw AssertionError("Package not found: $reference")
        }

        val plan = ContentManager.estimateUpdatePlan(packageList)

        if (packageList.any { ContentManager.isPackageBeingUpdated(it) }) {
            val progress = ContentManager.getPackageUpdateProgress(packageList.first())
            // Progress is read from the first package only, and a null progress becomes -1.
            return PackageRow.PackageState.Updating(progress ?: -1)
        }

        // Partly installed groups land here too, since every package must be installed to pass.
        if (!packagesInfo.all { it.isInstalled() }) {
            return if (plan.size != 0) {
                PackageRow.PackageState.Available(plan.size.toLong())
            } else {
                PackageRow.PackageState.Unavailable
            }
        }

        // Sums the installed file sizes, e.g. map files of 10 and 5 give 15.
        val installedVersion = packagesInfo.sumOf { pkg ->
            val version = pkg.installedFile
                ?: throw AssertionError("Package is installed, but installedVersion is null: ${pkg.selector}")
            version.size
        }
        // Takes the latest sync across the group; a package with no sync time counts as the epoch.
        val updatedAt = packagesInfo.maxOfOrNull { pkg -> pkg.lastSync ?: Date(0) } ?: Date(0)

        return if (plan.size != 0) {
            PackageRow.PackageState.UpdateAvailable(installedVersion.toLong(), plan.size.toLong(), updatedAt)
        } else {
            PackageRow.PackageState.Installed(
                installedVersion.toLong(),
                updatedAt,
                if (technicalDataVisible) packagesInfo.first().installedFile?.contentVersion else null,
                if (technicalDataVisible) (packagesInfo.first().installedFile as? TransitFileInfo)?.validFrom else null,
                if (technicalDataVisible) (packagesInfo.first().installedFile as? TransitFileInfo)?.validUntil else null,
            )
        }
    }

    fun buildState(): UpdateData {
        val items = ArrayList<Any>()
        val mapItems = ArrayList<Any>()
        val supportedRegions = ContentManager.getSupportedRegions()

        for (region in supportedRegions) {
            // Regions hidden by the user's testing codes, or whose localized name does not match a
            // non-empty filter, get no row.
            if (!region.isVisibleTo(TestingCodes.getUserTestingCodes())) continue
            if (filterText.value.isNotEmpty() && !TextSearch.contains(region.name.localize(), filterText.value)) continue
            // Each region gives one database row with a single package, and computeStatus runs
            // once per row.
            val packages = listOf(PackageReference(region.id, "databases/main.db"))
            items.add(
                PackageRow(
                    region.id,
                    packages,
                    2131886299,
                    region.name.localize(),
                    computeStatus(packages),
                    ContentManager.findCandidateRegion(region.id) == null,
                    region.beta
                )
            )
        }

        if (CompatibilityUtils.isMapsSupportedByPlatform()) {
            for (region in supportedRegions) {
                if (!region.isVisibleTo(TestingCodes.getUserTestingCodes())) continue
                if (filterText.value.isNotEmpty() && !TextSearch.contains(region.name.localize(), filterText.value)) continue
                // Map rows pass the same region checks but group two packages, so their status
                // covers both files.
                val packages = listOf(
                    PackageReference(region.id, "maps/main.map"),
                    PackageReference(region.id, "maps/render.xml")
                )
                mapItems.add(
                    PackageRow(
                        region.id,
                        packages,
                        2131886300,
                        region.name.localize(),
                        computeStatus(packages),
                        false,
                        false
                    )
                )
            }
        }

        val updateState = UpdateManager.currentState

        val viewModelState = when {
            // Any current update state means Updating. Only a downloading state supplies a
            // percent; other states give -1.
            updateState != null -> UpdateData.UpdateState.Updating(
                (updateState as? UpdateState.Downloading)?.progressPercent ?: -1,
                ContextOrInitializerFunction(0, updateState)
            )
            ContentManager.isUpdatesAvailable() -> {
                // The size is one plan estimated over every package that reports an available
                // update.
                val size = ContentManager.getPackages()
                    .filter { it.isUpdateAvailable() }
                    .map { it.selector }
                    .let { ContentManager.estimateUpdatePlan(it).size }
                UpdateData.UpdateState.UpdateAvailable(size)
            }
            else -> {
                // The last check time is read as epoch milliseconds.
                UpdateData.UpdateState.UpToDate(Date(ContentManager.getLastCheckTime()))
            }
        }

        return UpdateData(viewModelState, items, mapItems)
    }

    fun setState(newState: UpdateData) {
        state.value = newState
    }

    /**
     * Unregisters the listener added in init, so the manager stops calling into this cleared
     * model.
     */
    override fun onCleared() {
        UpdateManager.removeListener(updateListener)
    }
}
