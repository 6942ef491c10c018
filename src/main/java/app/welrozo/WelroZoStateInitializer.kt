package app.welrozo

import androidx.datastore.core.DataMigration
import proto.FavoriteWatcherState
import proto.Region

class WelroZoStateInitializer : DataMigration<FavoriteWatcherState> {
	override suspend fun cleanUp() {
	}

	override suspend fun shouldMigrate(currentData: FavoriteWatcherState): Boolean {
		// States below schema 2 still keep routes at top level and get moved into a region.
		return currentData.schemaVersion < 2
	}

	/**
	 * Any existing regions are dropped; the old top-level selection becomes one "budapest" region.
	 */
	override suspend fun migrate(currentData: FavoriteWatcherState): FavoriteWatcherState {
		// Convert existing Budapest subscription to new format
		val builder = currentData.toBuilder()
		builder.clearRegions()
		builder.addRegions(
			Region.newBuilder().apply {
				this.setRegionCode("budapest")
				this.setAllRoutes(currentData.allRoutes)
				this.addAllSelectedRoutes(currentData.selectedRoutesList)
			}.build()
		)
		builder.clearSelectedRoutes()
		builder.clearAllRoutes()
		return builder.build()
	}
}
