package app.ui.actions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.Image
import app.theme.AppTheme
import app.theme.localColors
import app.ads4.BetaBadge
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.Region

/**
 * Entry point for the region picker; it only forwards its arguments, renamed, to
 * RegionScreenContent inside AppTheme.
 */
@Composable
fun RegionFilterContent(
    filter: String,
    installedRegions: List<ListItemState>,
    availableRegions: List<ListItemState>,
    currentRegionId: String?,
    onShareClick: () -> Unit,
    onFilterChanged: (String) -> Unit,
    onFilterCleared: () -> Unit,
    onRegionClick: (Region) -> Unit,
    onAboutClick: () -> Unit,
    onFeedbackClick: () -> Unit,
) {
    AppTheme {
        RegionScreenContent(
            onShareClick = onShareClick,
            installedRegions = installedRegions,
            currentRegionId = currentRegionId,
            onRegionClicked = onRegionClick,
            availableRegions = availableRegions,
            filterText = filter,
            onFilterChange = onFilterChanged,
            clearFilter = onFilterCleared,
            onAboutLinkClick = onAboutClick,
            onFeedbackLinkClick = onFeedbackClick,
        )
    }
}

@Composable
fun ListItem(
    item: ListItemState,
    isCurrentRegion: Boolean,
    onClick: () -> Unit
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Only regions whose iconType is "default" show a different marker for the current region;
        // every other iconType uses the same pin.
        val iconType = if (item.region.iconType == "default") {
            if (isCurrentRegion) R.drawable.marker_selected_small else R.drawable.marker_small
        } else {
            R.drawable.pin_small
        }
        // ListItemState is sealed, so this `when` covers every case without an else. A null result
        // means no status image is drawn.
        val statusIcon = when (item) {
            is ListItemState.PlaceholderRow -> 2131231235
            is ListItemState.OtherRegionRow -> {
                // The current region gets no status image, even when it is installed.
                if (isCurrentRegion) {
                    null
                } else if (item.isInstalled) {
                    2131231235
                } else {
                    2131231236
                }
            }
        }

        Icon(
            painter = painterResource(id = iconType),
            contentDescription = null,
            modifier = Modifier
                .padding(end = 8.dp)
                .size(18.dp),
            tint = Color(android.graphics.Color.parseColor(item.region.iconColor))
        )

       Text(
           text = item.region.name.resolve(LocalContext.current),
           color = localColors.current.primaryTextColor,
           fontWeight = if (isCurrentRegion) FontWeight.Bold else FontWeight.Normal
       )
       // The badge sits right after the name, before the spacer.
       if (item.region.beta) {
           BetaBadge(modifier = Modifier.padding(start = 8.dp))
       }
        statusIcon?.let {
            // The weight(1f) spacer takes up the free width, which pushes the status image to the
            // row's end.
            Spacer(modifier = Modifier.padding(start = 8.dp).weight(1f))
            Image(painter = painterResource(it), contentDescription = null)
        }
    }
}
