/*
 * Shows a walking leg's map as an indented, rounded, bordered card inside an animated visibility
 * scope. Drawing the map is handed to ListContent, which gets the leg and both callbacks
 * unchanged, so clicks on the map reach the host directly.
 */
package app.steps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.currentColors
import app.staticmap.BoundingBox
import app.staticmap.StaticMapData
import itinerary.Leg
import maps.Attribution

class AnimatedPanel(
    val panelGroup: Leg.MovingLeg.Walk,
    val onPanelSelect: (BoundingBox) -> Unit,
    val onPanelAction: (StaticMapData, List<Attribution>) -> Unit
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        // AnimatedItem is an extension on the scope, so it has to be called with the scope as its
        // receiver.
        scope.AnimatedItem(panelGroup)
    }

    @Composable
    fun AnimatedVisibilityScope.AnimatedItem(item: Leg.MovingLeg.Walk) {
        val staticMapData = item.mapData
        val shape = RoundedCornerShape(8.dp)
        // Padding comes before clip, so the 44dp left indent stays outside the rounded area. The
        // border is drawn after clip with the same 8dp shape, so its corners match the clipped
        // corners.
        Surface(
            modifier = Modifier
                .fillMaxWidth(1f)
                .padding(start = 44.dp, top = 6.dp, end = 12.dp, bottom = 6.dp)
                .clip(shape)
                .border(1.dp, currentColors().itineraryMapBorderColor, shape),
            content = { ListContent(item, onPanelSelect, onPanelAction)() }
        )
    }
}
