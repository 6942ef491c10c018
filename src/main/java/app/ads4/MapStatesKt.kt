/*
 * Provides the small map-area composables: a checkbox wrapper and two banners that show the same
 * picture and two texts over one gradient. EmptyState lays them out in a row and ErrorState in a
 * centred column. Both banners forward every tap to the caller's onClick and hold no state of
 * their own. The checkbox shows only the selected value passed in, so a tap changes it only after
 * the caller passes a new value.
 */
package app.ads4

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Checkbox
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import app.theme.localColors
import hu.torsalor.menetrend.R

/**
 * The Checkbox's new value is ignored and the tap is only reported through onClick. When enabled
 * is false, taps are not delivered at all.
 */
@Composable
internal fun ActionRow(modifier: Modifier, enabled: Boolean, selected: Boolean, onClick: () -> Unit) {
    BoxWithConstraints(modifier = modifier) {
        Checkbox(
            checked = selected,
            onCheckedChange = { onClick() },
            enabled = enabled
        )
    }
}

@Composable
internal fun EmptyState(
    modifier: Modifier,
    onClick: () -> Unit
) {
    // In Compose, an infinite end coordinate stands for the full drawing height, so the gradient
    // runs from the top of the banner to its bottom.
    val backgroundBrush =
        Brush.linearGradient(
            listOf(
                localColors.current.membershipBannerGradientStart,
                localColors.current.membershipBannerGradientEnd
            ),
            start = Offset(0f, 0f),
            end = Offset(0f, Float.POSITIVE_INFINITY)
        )

    // Background and clickable come before padding, so both the colour and the tap area include
    // the 16dp and 8dp margins.
    Row(
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .background(brush = backgroundBrush)
            .clickable(onClick = onClick)
            .padding(16.dp, 8.dp, 16.dp, 8.dp)
    ) {
        // The null content description marks the picture as decorative, so accessibility services
        // skip it.
        Image(
            painterResource(R.drawable.ic_decorator_map),
            null,
            modifier = Modifier.padding(end = 12.dp).width(62.dp).height(50.dp)
        )
        // With weight(1f) the texts take the width left beside the 62dp picture and its 12dp gap,
        // and wrap inside that width.
        Column(
            modifier = Modifier.weight(1f)
        ) {
            Text(
                text = stringResource(R.string.select_area),
                color = localColors.current.membershipBannerTextColor,
                fontSize = 15.sp,
                lineHeight = 19.sp,
                fontWeight = FontWeight.Bold
            )
            // A 2dp top gap separates the subtitle from the bold heading.
            Text(
                text = stringResource(R.string.to_download_maps),
                color = localColors.current.membershipBannerTextColor,
                fontSize = 14.sp,
                lineHeight = 17.sp,
                modifier = Modifier.padding(top = 2.dp)
            )
        }
    }
}

/**
 * Holds the same content as EmptyState, but stacked and centred, with each font 1sp larger.
 */
@Composable
internal fun ErrorState(
    modifier: Modifier,
    onClick: () -> Unit
) {
    val backgroundBrush =
        Brush.linearGradient(
            listOf(
                localColors.current.membershipBannerGradientStart,
                localColors.current.membershipBannerGradientEnd
            ),
            start = Offset(0f, 0f),
            end = Offset(0f, Float.POSITIVE_INFINITY)
        )

    // As in EmptyState, the padding comes last, so the gradient and tap area reach the edges.
    Column(
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
        modifier = modifier
            .background(brush = backgroundBrush)
            .clickable(onClick = onClick)
            .padding(12.dp)
    ) {

        // A bottom gap replaces the end gap used in the row layout.
        Image(
            painterResource(R.drawable.ic_decorator_map),
            null,
            modifier = Modifier.padding(bottom = 10.dp).width(62.dp).height(50.dp)
        )
        Text(
            text = stringResource(R.string.select_area),
            modifier = Modifier.padding(bottom = 2.dp),
            color = localColors.current.membershipBannerTextColor,
            fontSize = 16.sp,
            lineHeight = 21.sp,
            fontWeight = FontWeight.Bold
        )
        Text(
            text = stringResource(R.string.to_download_maps),
            color = localColors.current.membershipBannerTextColor,
            fontSize = 15.sp,
            lineHeight = 19.sp
        )
    }
}
