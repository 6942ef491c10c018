/*
 * Renders one card per intermediate stop of a transit leg in a full-width column. Each card's
 * three callbacks are bound to that card's stop, so the host gets back the StopInfo, and for the
 * item action also the leg.
 */
package app.steps

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.ColorFactory
import itinerary.Leg
import itinerary.StopInfo

class AnimatedItemList(
    val menuGroup: Leg.MovingLeg.TransitLeg,
    val onDismiss: (StopInfo) -> Unit,
    val onItemAction: (Leg.MovingLeg.TransitLeg, StopInfo) -> Unit,
    val onOtherAction: (StopInfo) -> Unit

) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        Column(modifier = Modifier.fillMaxWidth(1f)) {
            // Cards follow the order of intermediateStops, and an empty list draws an empty
            // column; each card's icon tint is the route badge color at 66% opacity.
            menuGroup.intermediateStops.forEach { item ->
                DrawCardPlaceholder(
                    menuGroup = menuGroup,
                    card = item,
                    iconTint = ColorFactory.toColor(menuGroup.routeBadge.color()).copy(alpha = 0.66f),
                    onDismiss = { onDismiss(item) },
                    onItemAction = { onItemAction(menuGroup, item) },
                    onOtherAction = { onOtherAction(item) },
                )

            }
        }

    }

}
