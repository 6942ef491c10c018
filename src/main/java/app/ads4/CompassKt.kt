/*
 * Draws a 16dp arrow that points from a location toward a place, corrected by a bearing value.
 * CompassOverlay keeps the angle in one remembered MutableState<Double>. updateBearing, the two
 * callbacks and the remembered BearingEffect all receive that state, so whichever writes it last
 * sets the drawn angle. A NaN angle leaves the canvas empty.
 */
@file:JvmName("CompassKt")

package app.ads4

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.rotate
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import geo.PlaceUtils.bearingTo
import geo.PlaceUtils.isValid
import app.transit.simple.UnsetPlaceholder
import app.transit.simple.GeoPoint
import app.theme.ColorSwatches.colorSwatch8 as CompassGradientEnd
import app.theme.ColorSwatches.colorSwatch7 as CompassGradientStart
import transit.model.Place
import kotlin.math.truncate

@Composable
fun CompassOverlay(modifier: Modifier, location: GeoPoint, place: Place, bearing: UnsetPlaceholder) {
    // NaN means there is no angle, so the arrow stays hidden until both points are valid.
    val degrees = remember { mutableStateOf(Double.NaN) }
    val onOrientationChanged = OrientationCallback(location, place, bearing, degrees)
    val onLocationChanged = PlaceSelectCallback(location, place, bearing, degrees)
    // This is rebuilt whenever any key changes, including the two callback values created just
    // above.
    val bearingEffect = remember(location, onOrientationChanged, place, bearing, onLocationChanged) {
        BearingEffect(location, onLocationChanged, place, bearing, onOrientationChanged, degrees)
    }
    // The effect restarts, disposing its previous run, when location, place or the remembered
    // effect changes.
    DisposableEffect(location, place, bearingEffect)
    // This recomputes the angle from the current inputs on each composition, without waiting for a
    // callback.
    updateBearing(location, place, bearing, degrees)

    val DOT_DP = 16
    val density = LocalDensity.current
    // The arrow is laid out on a 36-unit grid centred on the origin, with 36 units equal to
    // DOT_DP. At density 2, 16dp is 32px, so the tip sits 15*32/36 ≈ 13.3px above the centre,
    // inside the 16px half-width.
    val path = Path()
    run {
        val dotPx = DOT_DP.dp
        with(density) {
            path.moveTo((-11.0 * dotPx.toPx() / 36.0).toFloat(), (15.0 * dotPx.toPx() / 36.0).toFloat())
            path.lineTo((0.0 * dotPx.toPx() / 36.0).toFloat(), (-15.0 * dotPx.toPx() / 36.0).toFloat())
            path.lineTo((12.0 * dotPx.toPx() / 36.0).toFloat(), (15.0 * dotPx.toPx() / 36.0).toFloat())
            path.lineTo((0.0 * dotPx.toPx() / 36.0).toFloat(), (9.0 * dotPx.toPx() / 36.0).toFloat())
            path.lineTo((-11.0 * dotPx.toPx() / 36.0).toFloat(), (15.0 * dotPx.toPx() / 36.0).toFloat())
        }
    }

    val colors = listOf(CompassGradientStart, CompassGradientEnd)
    val linearGradient =
        Brush.linearGradient(
            colors,
            start = Offset(0f, 0f),
            end = Offset(0f, with(density) { DOT_DP.dp.toPx() })
        )

    val rotation = degrees.value
    Canvas(
        modifier = modifier
            .then(Modifier.width(DOT_DP.dp).height(DOT_DP.dp)),
        onDraw = {
            // A NaN angle draws nothing. The arrow turns against the angle (90 becomes -90) around
            // the canvas centre, drawn with the origin moved to the centre. (CompassRotation.java
            // is this lambda as compiled, with the rotate and translate blocks inlined.)
            if (!rotation.isNaN()) {
                rotate((-rotation).toFloat(), center) {
                    translate(center.x, center.y) { drawPath(path, linearGradient) }
                }
            }
        }
    )
}

fun updateBearing(
    location: GeoPoint?,
    place: Place?,
    bearing: UnsetPlaceholder?,
    degrees: MutableState<Double>
) {
    // The angle stays NaN when either point is null or fails isValid.
    var rotation = Double.NaN
    if (location != null && isValid(location) && place != null && isValid(place)) {
        val distance = bearingTo(location, place)
        // A null or NaN bearing counts as 0.
        val compassBearing = if (bearing != null && !bearing.value.isNaN()) bearing.value else 0.0f
        // Kotlin's % keeps the dividend's sign, so the next line folds the result into [0, 360).
        // For example, 10 + (-30) gives -20, and (-20 + 360) % 360 gives 340.
        var correctedBearing = (distance + compassBearing) % 360
        correctedBearing = (correctedBearing + 360) % 360

        // Quantize the rotation to steps of 2 degrees.
        val quantizedCompassBearing = truncate(correctedBearing / 2.0) * 2.0
        rotation = quantizedCompassBearing
    }
    degrees.value = rotation
}
