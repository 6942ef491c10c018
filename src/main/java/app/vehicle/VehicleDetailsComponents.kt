/*
 * Compose pieces for a vehicle details sheet: feature chips with an optional icon, status lines
 * for an empty vehicle and for the age of its last update, coordinates, a tappable card between
 * dividers, and label, caption and heading text. Each piece reads its colors from MaterialTheme or
 * localColors when it is composed. Most text uses 14 or 15 sp size. The private summary shows only
 * a heading and caption built from a non-null vehicle. It ignores its loading state, warnings and
 * every callback.
 */
package app.vehicle

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.colibri.clover.model.VehicleDetails
import app.theme.AppTheme
import app.theme.localColors
import app.transit.simple.Location2
import loading.LoadingState
import geo.PlaceUtils
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.temporal.ChronoUnit
import warnings.VehicleWarning

/**
 * The padding before the border works as an outer gap between chips. The padding after the border
 * works as inner spacing around the icon and label.
 */
@Composable
fun FeatureItem(
    icon: String?,
    label: String
) {
    Row(
        modifier = Modifier
            .padding(end = 4.dp, bottom = 4.dp)
            .border(1.dp, MaterialTheme.colors.onSurface.copy(alpha = 0.1f), CircleShape)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A null or unknown key maps to 0, and takeIf drops it, so painterResource is never called
        // with 0. In that case the chip shows only the label. For example, "wifi" gets an icon,
        // while "bike-rack" shows text alone.
        when (icon) {
            "low-floor" -> R.drawable.ic_wheelchair_accessible_black_24dp
            "air-conditioned" -> R.drawable.air_conditioned
            "ticket-vending-machine" -> R.drawable.ticket_vending_machine
            "toilet" -> R.drawable.toilet
            "usb-charging" -> R.drawable.usb_charging
            "wifi" -> R.drawable.wifi
            else -> 0
        }.takeIf { it != 0 }?.let { painterResource(it) }?.let { painter ->
            Icon(painter = painter, contentDescription = null, tint = MaterialTheme.colors.onSurface)
        }
        Text(
            text = label,
            color = MaterialTheme.colors.onSurface,
            fontSize = 14.sp,
            lineHeight = 17.sp
        )
    }
}

@Composable
fun EmptyMessage(
    modifier: Modifier
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The 8 dp dot uses refreshIndicatorColor. This sets it apart from the grey dot that
        // LastUpdated draws.
        Box(
            modifier = Modifier
                .padding(start = 2.dp, end = 5.dp)
                .size(8.dp)
                .clip(CircleShape)
                .background(localColors.current.refreshIndicatorColor, CircleShape)
        )
        Text(
            text = stringResource(R.string.vehicle_empty),
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
            fontSize = 14.sp,
            lineHeight = 17.sp
        )
    }
}

@Composable
fun Coordinates(
    modifier: Modifier,
    latitude: Double,
    longitude: Double
) {
    // The text comes entirely from PlaceUtils, which gets the pair wrapped as a Location2.
    Text(
        modifier = modifier,
        text = PlaceUtils.formatCoordinates(Location2(latitude, longitude)),
        color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
        fontSize = 14.sp,
        lineHeight = 17.sp
    )
}

@Composable
fun LastUpdated(
    modifier: Modifier,
    time: Instant
) {
    // until counts only whole minutes and truncates the rest. For example, an update 119 seconds
    // ago gives 1. A time in the future gives a negative count, which falls through to the "now"
    // text.
    val minutesAgo = time.until(Instant.now(), ChronoUnit.MINUTES)
    val lastUpdated = when {
        // From 60 minutes on, the code switches from a relative age to an absolute date and time
        // in the device's zone. For example, 75 minutes gives a timestamp instead of "75 minutes
        // ago".
        minutesAgo >= 60L -> stringResource(
            R.string.vehicle_last_updated,
            DateTimeFormatter.ofPattern("yyyy. MM. dd. HH:mm")
                .format(ZonedDateTime.ofInstant(time, ZoneId.systemDefault()))
        )
        // This branch only sees values from 1 to 59, so toInt loses nothing. The count serves both
        // to pick the plural form and as its format argument. For example, 5 selects the form for
        // 5 and inserts 5.
        minutesAgo >= 1L -> stringResource(
            R.string.vehicle_last_updated,
            pluralStringResource(R.plurals.vehicle_minutes_ago, minutesAgo.toInt(), minutesAgo)
        )
        else -> stringResource(R.string.vehicle_last_updated, stringResource(R.string.now))
    }
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // This dot is onSurface at 35% alpha, a neutral marker that differs from the empty-vehicle
        // indicator.
        Box(
            modifier = Modifier
                .padding(start = 2.dp, end = 5.dp)
                .size(8.dp)
                .clip(CircleShape)
                .background(localColors.current.material.onSurface.copy(alpha = 0.35f), CircleShape)
        )
        Text(
            text = lastUpdated,
            color = MaterialTheme.colors.onSurface.copy(alpha = 0.6f),
            fontSize = 14.sp,
            lineHeight = 17.sp
        )
    }
}

@Composable
fun ActionCard(
    modifier: Modifier = Modifier,
    onPrimaryAction: () -> Unit,
    content: @Composable () -> Unit
) {
    Column(modifier = modifier) {
        Divider()
        // clickable comes before padding, so the tap target includes the 10 dp vertical padding.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(onClick = onPrimaryAction)
                .padding(top = 10.dp, bottom = 10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives the content all width left over after the fixed 24 dp icon and its
            // 8 dp side padding. This keeps the icon pinned to the end of the row.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                content()
            }
            // The swap icon is decorative, with a null content description. The whole row, not the
            // icon, handles the tap.
            Icon(
                painter = painterResource(R.drawable.ic_swap_horiz),
                contentDescription = null,
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .size(24.dp),
                tint = MaterialTheme.colors.onSurface.copy(alpha = 0.6f)
            )
        }
        Divider()
    }

}

@Composable
fun InfoRow(label: String, value: String) {
    Row(modifier = Modifier.fillMaxWidth()) {
        // The label gets ": " appended and is set in bold. The value follows on the same row at
        // the same size.
        Text(
            text = "$label: ",
            color = MaterialTheme.colors.onSurface,
            fontWeight = FontWeight.Bold,
            fontSize = 15.sp,
            lineHeight = 19.sp
        )
        Text(
            text = value,
            color = MaterialTheme.colors.onSurface,
            fontSize = 15.sp,
            lineHeight = 19.sp
        )
    }
}

@Composable
fun Caption(text: String) {
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = text,
        color = MaterialTheme.colors.onSurface,
        fontSize = 15.sp,
        lineHeight = 19.sp
    )
}

@Composable
fun Heading(text: String) {
    // Heading is 1 sp larger and bold, with a 21 sp line height. Caption and InfoRow use 15 sp
    // with a 19 sp line height.
    Text(
        modifier = Modifier.fillMaxWidth(),
        text = text,
        color = MaterialTheme.colors.onSurface,
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        letterSpacing = 0.sp,
        lineHeight = 21.sp
    )
}

// The heading-only body with the same parameters as the full VehicleDetailsContent
// (VehicleDetailsContent.kt) that the sheet shows; named apart so that the two don't clash.
@Composable
private fun VehicleDetailsSummary(
    loadingState: LoadingState,
    vehicle: VehicleDetails?,
    warnings: List<VehicleWarning>,
    showActions: Boolean,
    onRetryClick: () -> Unit,
    onPhotoClick: () -> Unit,
    onDetailsLinkClick: () -> Unit,
    onOnlineVehicleClick: () -> Unit,
    onOfflineVehicleClick: () -> Unit
) {
    // The summary applies AppTheme itself, so the colors read below come from that theme rather
    // than the caller's.
    AppTheme {
        Surface(
            shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
            color = localColors.current.mainBackgroundColor
        ) {
            // For a null vehicle, only the rounded surface is drawn, with no text.
            if (vehicle != null) {
                Column(modifier = Modifier.padding(16.dp)) {
                    // A missing model name or plate skips its line. The plate is shown through
                    // displayValue.
                    vehicle.modelName?.let { Heading(text = it) }
                    vehicle.licensePlate?.let { Caption(text = it.displayValue) }
                }
            }
        }
    }

}
