package app.dropdown

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import environment.currentEnvironment
import events.Event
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
    private val savedState: SavedStateHandle,
    var packageInfo: PackageReference?,
) : ViewModel() {

    /**
     * Toggle and filter are read back from the saved state handle, so they survive process
     * recreation.
     */
    val showTechnicalData = mutableStateOf<Boolean>(savedState["show_technical_data"] ?: false)
    val isRefreshing = mutableStateOf(false)
    val filterText = mutableStateOf<String>(savedState["filter"] ?: "")
    /**
     * Built after the filter and toggle are set, because buildState reads both.
     */
    val state = mutableStateOf(buildState())

    private val mutableResult = MutableLiveData<Event<MenuItemModel>?>()
    val result: LiveData<Event<MenuItemModel>?> = mutableResult

    private val mutableUpdateEvents = MutableLiveData<Event<UpdateCheckResult>?>()
    val updateEvents: LiveData<Event<UpdateCheckResult>?> = mutableUpdateEvents

    private val updateListener = UpdateListener(this)

    /**
     * Registered here and removed in onCleared, so the manager never holds this model after it is
     * gone.
     */
    init {
        UpdateManager.addListener(updateListener)
        // Every new view model queues an update request as soon as it is created.
        UpdateWorker.Enqueuer.enqueue(UpdateRequest(false, true, false, null, null))
    }

    /**
     * Throws AssertionError when a reference has no known package, or an installed package has no
     * installed version.
     */
    fun computeStatus(packageList: List<PackageReference>): MenuItemModel.Status {
        val technicalDataVisible = showTechnicalData.value

        val packagesInfo = packageList.map { reference ->
            ContentManager.findPackage(reference.regionId, reference.path)
                ?: throw AssertionError("Package not found: $reference")
        }

        val plan = ContentManager.estimateUpdatePlan(packageList)

        // A running update wins over every other status; progress comes from the first package
        // only, and -1 means unknown.
        if (packageList.any { ContentManager.isPackageBeingUpdated(it) }) {
            val progress = ContentManager.getPackageUpdateProgress(packageList.first())
            return MenuItemModel.Status.Running(progress ?: -1)
        }

        // If any package in the group is missing, the whole group counts as not installed; an
        // empty plan means nothing can be fetched.
        if (!packagesInfo.all { it.isInstalled() }) {
            return if (plan.size != 0) {
                MenuItemModel.Status.NotInstalled(plan.size.toLong())
            } else {
                MenuItemModel.Status.Unavailable
            }
        }

        // Sizes of all installed versions are added up, for example 40 plus 12 gives 52.
        val installedVersion = packagesInfo.sumOf { pkg ->
            val version = pkg.installedVersion
                ?: throw AssertionError("Package is installed, but installedVersion is null: ${pkg.reference}")
            version.size
        }
        // Packages without a date count as the epoch, and the newest date wins.
        val updatedAt = packagesInfo.maxOfOrNull { pkg -> pkg.date ?: Date(0) } ?: Date(0)

        // An empty plan means installed and current; any planned bytes mean an update is pending.
        return if (plan.size != 0) {
            MenuItemModel.Status.Downloading(installedVersion, plan.size.toLong(), updatedAt)
        } else {
            MenuItemModel.Status.Installed(
                installedVersion.toLong(),
                updatedAt,
                if (technicalDataVisible) packagesInfo.first().installedVersion?.version else null,
                if (technicalDataVisible) (packagesInfo.first().installedVersion as? TransitFileInfo)?.formatVersion else null,
                if (technicalDataVisible) (packagesInfo.first().installedVersion as? TransitFileInfo)?.buildNumber else null,
            )
        }
    }

    fun buildState(): UpdateScreenState {
        val items = ArrayList<MenuItemModel>()
        val mapItems = ArrayList<MenuItemModel>()
        val supportedRegions = ContentManager.supportedRegions

        for (region in supportedRegions) {
            if (!region.isVisibleTo(currentEnvironment())) continue
            // An empty filter keeps every visible region.
            if (filterText.value.isNotEmpty() && !TextSearch.contains(region.name.text, filterText.value)) continue
            val packages = listOf(PackageReference(region.id, "databases/main.db"))
            items.add(
                MenuItemModel(
                    region.id,
                    packages,
                    2131886299,
                    region.name.text,
                    computeStatus(packages),
                    ContentManager.findCandidateRegion(region.id) == null,
                    region.beta
                )
            )
        }

        // The maps tab stays empty on platforms without map support.
        if (CompatibilityUtils.isMapsSupportedByPlatform()) {
            for (region in supportedRegions) {
                if (!region.isVisibleTo(currentEnvironment())) continue
                if (filterText.value.isNotEmpty() && !TextSearch.contains(region.name.text, filterText.value)) continue
                val packages = listOf(
                    PackageReference(region.id, "maps/main.map"),
                    PackageReference(region.id, "maps/render.xml")
                )
                mapItems.add(
                    MenuItemModel(
                        region.id,
                        packages,
                        2131886300,
                        region.name.text,
                        computeStatus(packages),
                        false,
                        false
                    )
                )
            }
        }

        val updateState = UpdateManager.currentState

        // An update in progress wins over available updates, and those win over the last check
        // time.
        val viewModelState = when {
            // Progress is -1 unless the manager is downloading.
            updateState != null -> UpdateScreenState.Status.Running(
                (updateState as? UpdateState.Downloading)?.progressPercent ?: -1
            ) { updateState }
            ContentManager.isUpdatesAvailable() -> {
                // The available size is the estimated plan size for every package flagged as
                // updatable.
                val size = ContentManager.packages
                    .filter { it.updateAvailable }
                    .map { it.reference }
                    .let { ContentManager.estimateUpdatePlan(it).size }
                UpdateScreenState.Status.Available(size)
            }
            else -> {
                UpdateScreenState.Status.Checked(Date(ContentManager.lastCheckTime))
            }
        }

        return UpdateScreenState(viewModelState, items, mapItems)
    }

    fun setState(newState: UpdateScreenState) {
        state.value = newState
    }

    override fun onCleared() {
        UpdateManager.removeListener(updateListener)
    }
}
