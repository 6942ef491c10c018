package app.steps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import app.itinerary.ItineraryStep
import attribution.Attribution
import app.staticmap.BoundingBox
import app.staticmap.StaticMapData

/**
 * Keeps the bicycle leg and callbacks but draws nothing; neither callback is invoked here.
 */
class AnimatedVisibilityContent(val state: ItineraryStep.Leg.BicycleLeg, val onStateChange: (BoundingBox) -> Unit, val onItemsChange: (StaticMapData, List<Attribution>) -> Unit) :
    @Composable AnimatedVisibilityScope.() -> Unit {
    @Composable
    override operator fun invoke(receiver: AnimatedVisibilityScope) {
        // Nothing is drawn for this leg.
    }
}
