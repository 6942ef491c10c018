package app.ui.vehicles

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import app.theme.localColors
import app.ui.style.ItemSize
import app.ui.style.LabelStyle
import hu.torsalor.menetrend.colibri.clover.model.VehicleListItem

/**
 * The vehicle's type (its licence plate's type label) as a filled badge; nothing when the plate
 * has no type label.
 */
@Composable
fun vehicleBadge(modifier: Modifier, size: ItemSize, vehicle: VehicleListItem) {
    // Returns before drawing, so a plate without a type label takes no room in the row.
    val typeLabel = vehicle.licensePlate.typeLabel ?: return
    // The background is set before the padding, so the fill also covers the 6 dp of padding around
    // the text.
    Text(
        text = typeLabel.resolve(LocalContext.current),
        modifier = modifier
            .background(localColors.current.informationBackgroundColor, RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 1.dp),
        color = localColors.current.informationTextColor,
        fontSize = size.fontSize,
    )
}

/**
 * The number as it stands on the plate, framed like a plate.
 */
@Composable
fun vehicleLabel(modifier: Modifier, size: ItemSize, vehicle: VehicleListItem, style: LabelStyle) {
    // The border is set before the padding, so the frame lies outside it, with the style's side
    // room between frame and text.
    Text(
        text = vehicle.licensePlate.value,
        modifier = modifier
            .border(1.dp, localColors.current.listItemBorderColor, RoundedCornerShape(3.dp))
            .padding(horizontal = style.horizontalPadding, vertical = 1.dp),
        color = localColors.current.secondaryTextColor,
        fontSize = size.fontSize,
    )
}
