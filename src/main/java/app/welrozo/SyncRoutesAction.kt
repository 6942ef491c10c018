/*
 * Returns a copy of the sync record stamped with the favorites' change version and the given
 * success flag.
 */
package app.welrozo

import app.routes.proto.SyncResponse

class SyncRoutesAction(
    private val favorites: SyncResponse,
    private val success: Boolean
) {
    suspend operator fun invoke(sync: SyncResponse): SyncResponse {
        val builder = sync.toBuilder().apply {
            syncVersion = favorites.changeVersion
            wasPurchasedDuringSync = success
        }
        return builder.build()
    }
}
