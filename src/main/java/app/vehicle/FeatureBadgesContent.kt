/*
 * Draws one message row per feature badge, in list order, with its icon and label text. An empty
 * list draws nothing.
 */
package app.vehicle

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails

@Composable
internal fun FeatureBadgesContent(details: VehicleDetails) {
    details.featureBadges.forEach { featureBadge ->
        SimpleMessage(
            icon = featureBadge.icon,
            text = featureBadge.label.resolve(LocalContext.current),
        )
    }
}
