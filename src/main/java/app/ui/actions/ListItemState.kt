/*
 * Models one row of the region list: a region that has data plus its install flag, or a region
 * with only a placeholder.
 */
package app.ui.actions

import hu.torsalor.menetrend.config.entities.data.Region

sealed class ListItemState {
    abstract val region: Region

   data class OtherRegionRow(
        override val region: Region,
        val isInstalled: Boolean
    ): ListItemState()

    data class PlaceholderRow(override val region: Region): ListItemState()
}
