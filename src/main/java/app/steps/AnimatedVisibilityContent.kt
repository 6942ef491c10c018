/*
 * Composable content for a bicycle leg inside an AnimatedVisibility scope. It holds the leg and
 * two change callbacks, but it draws nothing and calls neither.
 */
package app.steps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import itinerary.Leg
import maps.Attribution
import app.staticmap.BoundingBox
import app.staticmap.StaticMapData

class AnimatedVisibilityContent(val state: Leg.MovingLeg.Bicycle, val onStateChange: (BoundingBox) -> Unit, val onItemsChange: (StaticMapData, List<Attribution>) -> Unit) {
    @Composable
    operator fun invoke(receiver: AnimatedVisibilityScope) {
        // Nothing is drawn for this leg.
    }
}
