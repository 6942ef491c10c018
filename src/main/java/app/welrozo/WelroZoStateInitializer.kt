/*
 * Moves the older top-level route selection into a single region entry, once, while schemaVersion
 * is below 2.
 */
package app.welrozo

import androidx.datastore.core.DataMigration
import app.routes.proto.RegionSelection
import app.routes.proto.SyncResponse

class WelroZoStateInitializer : DataMigration<SyncResponse> {
	override suspend fun cleanUp() {
	}

	override suspend fun shouldMigrate(currentData: SyncResponse): Boolean {
		return currentData.schemaVersion < 2
	}

	override suspend fun migrate(currentData: SyncResponse): SyncResponse {
		// Convert existing Budapest subscription to new format
		val builder = currentData.toBuilder()
		// Any existing region list is dropped; the top-level selected routes and all-routes flag
		// are copied into one "budapest" entry and then cleared.
		builder.clearRegions()
		builder.addRegions(
			RegionSelection.newBuilder().apply {
				this.setRegionCode("budapest")
				this.setAllRoutesSelected(currentData.allRoutesSelected)
				this.addAllSelectedRoutes(currentData.selectedRoutesList)
			}.build()
		)
		builder.clearSelectedRoutes()
		builder.clearAllRoutesSelected()
		builder.useSchemaVersionTwo()
		return builder.build()
	}
}
