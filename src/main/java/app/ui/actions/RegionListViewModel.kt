/*
 * Holds the state of the region-list screen. loadRegions builds sorted rows from the data config,
 * then filterRegions splits them by the filter text into installed and available lists, published
 * as Compose state. init runs the load first, so filtering always has rows to work on.
 */
package app.ui.actions

import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import testing.TestingCodes
import app.ui.actions.ListItemState.OtherRegionRow
import app.ui.actions.ListItemState.PlaceholderRow
import config.ConfigManager
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.TextSearch

class RegionListViewModel(val savedStateHandle: SavedStateHandle) : ViewModel() {

    /**
     * Starts from the saved "filter" entry, or from empty text, which shows every region.
     */
    val filterState = mutableStateOf(savedStateHandle.get<String>("filter") ?: "")

    val installedRegionsState = mutableStateOf<List<ListItemState>>(emptyList())

    val availableRegionsState = mutableStateOf<List<ListItemState>>(emptyList())

    var regions: List<ListItemState> = emptyList()

    init {
        loadRegions()
    }

    fun loadRegions() {
        // Regions hidden by the user's testing codes are dropped. A region with data becomes an
        // OtherRegionRow even if it also has a placeholder. One with only a placeholder becomes a
        // PlaceholderRow, and one with neither is skipped.
        regions = ConfigManager.getDataConfig().regions
            .filter { it.isVisibleTo(TestingCodes.getUserTestingCodes()) }
            .mapNotNull { region ->
                region.data?.let {
                    OtherRegionRow(
                        region = region,
                        isInstalled = ContentManager.isPackageInstalled(region.id, "databases/main.db")
                    )
                } ?: region.placeholder?.let {
                    PlaceholderRow(region = region)
                }
            }

        // false sorts before true, so data rows come first and placeholders last, each group
        // ordered by localized name. For example, placeholder "Alpha" and data row "Zeta" end up
        // in the order Zeta, Alpha.
        regions = regions.sortedWith(compareBy<ListItemState>({ it is PlaceholderRow }, { it.region.name.localize() }))
        filterRegions()
    }

    fun filterRegions() {
        val installedRegions = mutableListOf<ListItemState>()
        val availableRegions = mutableListOf<ListItemState>()

        regions.filter {
            if (filterState.value.isNotEmpty()) {
                TextSearch.contains(it.region.name.localize(), filterState.value)
            } else {
                true
            }
        }.forEach { region ->
            if (region is OtherRegionRow && region.isInstalled) {
                installedRegions.add(region)
            } else {
                availableRegions.add(region)
            }
        }
        installedRegionsState.value = installedRegions
        availableRegionsState.value = availableRegions
    }
}
