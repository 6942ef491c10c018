/*
 * Builds the route list state for one region. The filter text comes from saved state or the screen
 * arguments. buildUiState matches that text against category names and localized labels, sorts
 * each category's routes into hidden and visible sections, and passes each side to buildSection.
 * buildSection turns a side into a titled group with a route count and the features found. The
 * selected category and the resulting groups are published through the LiveData fields.
 */
package app.nornevo

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.transit.NorneVoLabels
import config.ConfigManager
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainRoutes
import routes.RouteFilter
import transit.model.NorneVo

class NorneVoListViewModel(
    val screen: MainRoutes.RegionArgs,
    @JvmField
    val savedStateHandle: SavedStateHandle
) : ViewModel() {

    @JvmField
    val filterLiveData = MutableLiveData<String>()
    @JvmField
    val selectedCategoryLiveData = MutableLiveData<NorneVo?>()
    @JvmField
    val sectionsLiveData = MutableLiveData<RouteGroups>()

    init {
        // Saved state takes precedence over the screen argument, which takes precedence over an
        // empty string. The filter must be set before the next line because buildUiState reads it.
        filterLiveData.value = savedStateHandle["filter"] ?: screen.filterText.orEmpty()
        sectionsLiveData.value = buildUiState()
    }

    /**
     * Wraps one side's sections in a group. The count sums routes over all sections, so sections
     * of 3 and 5 routes give 8. Features is a set, so a flag that many routes share adds its
     * feature only once.
     */
    fun buildSection(
        titleAtLabel: Int,
        sections: ArrayList<RouteGroups.RouteSection>
    ): RouteGroups.RouteGroup {
        val countOfRoutes = sections.sumOf { it.routes.size }
        val dataConfig = ConfigManager.getDataConfig()
        val region = dataConfig.findRegion(screen.regionId)
        val features: MutableSet<RouteGroups.Feature> = mutableSetOf()
        // FIRST_DOOR_BOARDING and LOW_FLOOR are added only when the region config enables the
        // matching flag. The other four features follow the route flags alone, paired exactly as
        // written below.
        sections.forEach { section ->
            section.routes.forEach { route ->
                if (region.features.hasFirstDoorFlag && route.isSelectable) features.add(
                    RouteGroups.Feature.FIRST_DOOR_BOARDING
                )
                if (region.features.hasAllAccessibleFlag && route.isVisible) features.add(
                    RouteGroups.Feature.LOW_FLOOR
                )
                if (route.isExpressOnly) features.add(RouteGroups.Feature.REPLACEMENT)
                if (route.isAccessible) features.add(RouteGroups.Feature.LOOP_SERVICE)
                if (route.isPrimary) features.add(RouteGroups.Feature.HAS_DRT_TRIP)
                if (route.isFavorite) features.add(RouteGroups.Feature.SPECIAL_PRICING)
            }
        }

        return RouteGroups.RouteGroup(
            titleRes = titleAtLabel,
            countOfRoutes = countOfRoutes,
            content = RouteGroups.Content(
                sections = sections,
                features = features
            )
        )
    }

    /**
     * Recomputes the groups from the current filter and also sets selectedCategoryLiveData. It
     * assigns LiveData values directly, so it has to run on the main thread.
     */
    fun buildUiState(): RouteGroups {
        // A null filter becomes empty, and surrounding whitespace is dropped before matching.
        val filter = filterLiveData.value?.trim().orEmpty()
        val regionData = DatabaseProvider.getDatabase(screen.regionId)
        val routeCategories = regionData.getVisibleRouteCategories()

        val labels = NorneVoLabels.Factory.getInstance(screen.regionId)
        // The first category whose name equals the filter ignoring case, or one of whose label
        // names equals it ignoring case, becomes the selected category.
        val selectedCategory = routeCategories.firstOrNull { category ->
            category.getName().equals(filter, true)
                    || labels.localizedNames[category.getName()]?.any { it.equals(filter, true) } == true
        }

        selectedCategoryLiveData.value = selectedCategory
        val allRoutes = DatabaseProvider.getDatabase(screen.regionId).visibleRoutes
        val hiddenList = ArrayList<RouteGroups.RouteSection>()
        val visibleList = ArrayList<RouteGroups.RouteSection>()
        var hasRoutes = false
        var hasInvisibleRoutes = false

        routeCategories.forEach { category ->
            val destinationList = if (category.isVisible()) {
                visibleList
            } else {
                hiddenList
            }
            // With a selected category, only that category contributes routes. Without one, every
            // category contributes, filtered by the text.
            val routesInCategory = if (selectedCategory == null || category == selectedCategory) {
                // These flags are set before any route is checked. A category left with no
                // matching routes still makes its group appear, possibly with no sections and a
                // count of 0.
                if (category.isVisible()) hasRoutes = true else hasInvisibleRoutes = true
                // When the filter named the category itself, a null filter is passed so that all
                // of the category's routes are listed.
                if (selectedCategory != null) {
                    RouteFilter.filterRoutes(allRoutes, category, null)
                } else {
                    RouteFilter.filterRoutes(allRoutes, category, filter)
                }
            } else {
                emptyList()
            }

            // A category with no routes adds no section.
            if (routesInCategory.isNotEmpty()) {
                val routeSection = RouteGroups.RouteSection(
                    categoryWithRegion = NorneVoWithRegion(
                        regionId = screen.regionId,
                        norneVo = category
                    ),
                    routes = routesInCategory
                )
                destinationList += routeSection
            }
        }
        // The hidden group, when present, comes before the visible one.
        val groups = ArrayList<RouteGroups.RouteGroup>()
        if (hasInvisibleRoutes) {
            groups.add(buildSection(sections = hiddenList, titleAtLabel = R.string.text_label_route_section_hidden))
        }
        if (hasRoutes) {
            groups.add(buildSection(sections = visibleList, titleAtLabel = R.string.text_label_route_section_visible))
        }

        return RouteGroups(groups)
    }
}
