/*
 * Draws the offline part of a vehicle's details: when it was last updated, then its last known
 * coordinates if both are present. Nothing is drawn when the offline part is null.
 */
package app.vehicle

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails

@Composable
internal fun OfflineContent(details: VehicleDetails) {
    val modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp, end = 16.dp)
    details.offline?.apply {
        LastUpdated(
            modifier = modifier,
            time = lastSeen!!,
        )
        val lat = lastKnownLat
        val lon = lastKnownLon
        if (lat != null && lon != null) {
            Coordinates(
                modifier = modifier,
                latitude = lat,
                longitude = lon,
            )
        }
    }
}
