/*
 * Shows the distance from a source point to a place as secondary text and keeps it current. A
 * PlaceChangeListener registered on whichever side is observable and the composable itself both
 * call updateDistance, which writes into a remembered state that drives the Text.
 */
package app.ads4

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.api.DateFormatUtils
import geo.PlaceUtils
import app.theme.localColors
import app.transit.simple.GeoPoint
import app.transit.simple.LocationObserver
import transit.model.Place

@Composable
internal fun distanceText(modifier: Modifier, source: GeoPoint?, place: Place) {
    val valueState = remember { mutableStateOf<String?>(null) }
    val listener = PlaceChangeListener(source, place, valueState)
    // Keyed on source and place, so observers are re-registered only when either changes; the
    // returned PlaceSelectionAction removes that same listener instance.
    DisposableEffect(source, place) {
        (source as? LocationObserver)?.addObserver(listener)
        (place as? LocationObserver)?.addObserver(listener)
        PlaceSelectionAction(source, listener, place)
    }
    // Runs during composition too, so the text is right before any location callback arrives.
    updateDistance(source, place, valueState)
    valueState.value?.let { distance ->
        if (distance.isNotEmpty()) {
            val medium = 14.sp
            val lineHeight = 17.sp
            Text(
                text = distance,
                color = localColors.current.secondaryTextColor,
                modifier = modifier,
                fontSize = medium,
                lineHeight = lineHeight,
            )
        }
    }
}

fun updateDistance(source: GeoPoint?, place: Place?, valueState: MutableState<String?>) {
    // Both sides must be non-null and pass PlaceUtils.isValid; otherwise the state becomes null
    // and no text is drawn.
    valueState.value = if (source != null && PlaceUtils.isValid(source) && place != null && PlaceUtils.isValid(place)) {
        val distance = PlaceUtils.distance(source, place)
        DateFormatUtils.formatDistance(distance)
    } else {
        null
    }
}
