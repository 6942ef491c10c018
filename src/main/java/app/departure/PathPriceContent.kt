package app.departure

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import app.theme.localColors
import transit.model.PathInfo
import kotlin.math.roundToInt
import hu.torsalor.menetrend.R

/**
 * Draws the saving figure for a path that has a segment group: a tinted leaf icon and a text label
 * side by side, or nothing when the rounded figure is not positive. Callers must invoke it only
 * when getSegmentGroup() is non-null.
 */
@Composable
fun PathPriceContent(
        pathInfo: PathInfo
) {
    val co2Data = pathInfo.getSegmentGroup()!!
    // Divides saved by 1000 and keeps two decimals: saved = 1234 gives 123.4, rounded to 123, then
    // 1.23; saved = 4 gives 0.0, and the early return below draws nothing.
    val priceValue = (co2Data.saved / 10.0).roundToInt() / 100.0

    if (priceValue <= 0) {
        return
    }

    Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(2.dp)
    ) {
        Icon(
                painter = painterResource(id = R.drawable.ic_co2_leaf),
                contentDescription = stringResource(id = R.string.co2_info_icon_description),
                tint = localColors.current.itineraryCO2IconColor,
                modifier = Modifier.padding(with(LocalDensity.current) { 15.sp.toDp() })
        )
        Text(
                text = stringResource(R.string.path_info_co2_saved_kilograms, priceValue),
                fontSize = 14.sp,
                lineHeight = 17.sp,
                letterSpacing = 0.2.em,
                color = localColors.current.itineraryCO2TextColor,
        )
    }
}
