/*
 * Draws a walking leg's static map as a full-width card with a fixed height of 196dp. On click it
 * passes the host the map's computed bounds, and it forwards attribution clicks unchanged.
 */
package app.steps

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads4.StaticMapCard
import app.staticmap.BoundingBox
import app.staticmap.StaticMapData
import itinerary.Leg
import maps.Attribution

class ListContent(
    val itemGroup: Leg.MovingLeg.Walk,
    val onDelete: (BoundingBox) -> Unit,
    val onListAction: (StaticMapData, List<Attribution>) -> Unit

) {
    @Composable
    operator fun invoke() {
        val item = itemGroup.mapData
        // The bounds are computed from mapData when the card is clicked, not when it is composed.
        StaticMapCard(
            modifier = Modifier.fillMaxWidth(1f).height(196.dp),
            data = item,
            onClick = { onDelete(itemGroup.mapData.computeBounds()) },
            onAttributionClick = onListAction,
            enabled = false,
        )
    }
}
