/*
 * Toggles one route in a region's stored selection, as a suspend transform of the SyncResponse
 * state. It copies the state into a builder, finds or creates the region entry, flips the route's
 * membership, then writes the region back at its old index or appends it.
 */
package app.welrozo

import app.routes.proto.RegionSelection
import app.routes.proto.RouteInfo2
import app.routes.proto.SyncResponse

internal class ToggleRouteAction(
    private val regionCode: String,
    private val route: RouteData,
) : suspend (SyncResponse) -> SyncResponse {

    override suspend operator fun invoke(state: SyncResponse): SyncResponse {
        val builder = state.toBuilder()
        val regionIndex = builder.regionsList.indexOfFirst { it.regionCode == regionCode }
        val regionBuilder = if (regionIndex != -1) {
            builder.getRegions(regionIndex).toBuilder()
        } else {
            RegionSelection.newBuilder().apply {
                val regionCode1 = this@ToggleRouteAction.regionCode
                this.setRegionCode(regionCode1)
            }
        }
        // Removes the route if it is already selected, otherwise adds it
        val selectedRoutes = regionBuilder.selectedRoutesList.toMutableList()
        // Matching is by id only, so every entry with that id is removed; a new entry copies the
        // route's fields, leaving description unset when it is null.
        if (selectedRoutes.isNotEmpty() && selectedRoutes.any { it.id == route.id }) {
            selectedRoutes.removeAll { it.id == route.id }
        } else {
            selectedRoutes.add(
                RouteInfo2.newBuilder().apply {
                    val routeId = route.id
                    this.setId(routeId)
                    this.setName(route.name)
                    route.description?.let { this.setDescription(it) }
                    this.setTextColor(route.textColor)
                    this.setBadgeColor(route.badgeColor)
                }.build()
            )
        }
        regionBuilder.clearSelectedRoutes()
        regionBuilder.addAllSelectedRoutes(selectedRoutes)
        if (regionIndex != -1) {
            builder.setRegions(regionIndex, regionBuilder.build())
        } else {
            builder.addRegions(regionBuilder.build())
        }
        val version = builder.changeVersion
        // Each toggle raises changeVersion, e.g. from 4 to 5, so it stays ahead of syncVersion
        // until the next sync.
        builder.setChangeVersion(version + 1)
        return builder.build()
    }
}
