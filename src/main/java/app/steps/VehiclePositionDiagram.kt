package app.steps

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.transit.data.AlightingDoor
import app.transit.data.CarLayoutHolder

/**
 * The train of a ride's leg as a row of cars, with the car to board for the best exit filled in.
 * The car count comes from the door advice, else from the vehicle layout; the car is picked by its
 * number, else by its named position ("front", "middle", "back"). Without a count nothing is drawn,
 * and the text under the diagram alone tells where to stand.
 */
@Composable
fun VehiclePositionDiagram(modifier: Modifier, layout: CarLayoutHolder?, door: AlightingDoor) {
    // The door's own count wins over the layout's choices. With neither, nothing is drawn.
    val count = door.carCount ?: layout?.choices?.size ?: return
    // A zero or negative count from the door advice draws nothing; it does not fall back to the
    // layout.
    if (count <= 0) return
    // carNumber counts from 1 (car 3 is index 2). For "middle", 5 cars give index 2 and 4 cars
    // give index 2. Any other position gives -1, which fills no car.
    val highlighted = door.carNumber?.minus(1) ?: when (door.carPosition) {
        "front" -> 0
        "middle" -> count / 2
        "back" -> count - 1
        else -> -1
    }
    val color = MaterialTheme.colors.onSurface
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(2.dp)) {
        for (i in 0 until count) {
            val shape = RoundedCornerShape(4.dp)
            Box(
                Modifier
                    .width(24.dp)
                    .height(12.dp)
                    .border(1.dp, color, shape)
                    .background(if (i == highlighted) color else MaterialTheme.colors.surface, shape)
            )
        }
    }
}
