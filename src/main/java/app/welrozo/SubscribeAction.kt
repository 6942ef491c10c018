/*
 * Produces an updated copy of a SyncResponse with one region's all-routes flag toggled, leaving
 * the input message untouched.
 */
package app.welrozo

import app.routes.proto.RegionSelection
import app.routes.proto.SyncResponse

class SubscribeAction(
    private val region: String,
) {
    // Flips the region's all-routes flag, adding the region if it is missing, and bumps the change version.
    suspend operator fun invoke(favorites: SyncResponse): SyncResponse {
        val builder = favorites.toBuilder()
        val regions = builder.regionsList
        val index = regions.indexOfFirst { it.regionCode == region }

        // When index is -1, elementAtOrNull returns null and a fresh RegionSelection for this
        // region is started; its flag defaults to false and so becomes true.
        val regionBuilder = regions
            .elementAtOrNull(index)
            ?.toBuilder()
            ?: RegionSelection.newBuilder()
                .setRegionCode(region)

        regionBuilder.allRoutesSelected = !regionBuilder.allRoutesSelected

        if (index != -1) {
            builder.setRegions(index, regionBuilder.build())
        } else {
            builder.addRegions(regionBuilder.build())
        }

        builder.changeVersion += 1
        return builder.build()
    }
}
