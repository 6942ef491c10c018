/*
 * Draws the region-selection sheet with Compose. RegionFilterContent applies AppTheme and passes
 * everything on to RegionScreenContent. That function lays out the search row, the two region
 * lists and the footer links, and draws each row with ListItem. No state is kept here: the filter
 * text, the lists and the current region id arrive as values, and every user action leaves through
 * a callback. The caller must therefore supply fresh lists after filtering.
 */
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
import app.ads4.searchField
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.IconButton
import androidx.compose.ui.res.stringResource
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.Region

/**
 * Maps its parameters one-to-one onto RegionScreenContent and renames some of them, such as
 * onFilterChanged to onFilterChange, onFilterCleared to clearFilter and onRegionClick to
 * onRegionClicked.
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

/**
 * Draws one clickable full-width row. It holds a region marker, the name (bold for the current
 * region), an optional beta badge and, at the right end, a status image.
 */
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
        // Only the iconType "default" gets the marker, in its selected form for the current
        // region. Any other value, including an empty one, gets the pin.
        val iconType = if (item.region.iconType == "default") {
            if (isCurrentRegion) R.drawable.marker_selected_small else R.drawable.marker_small
        } else {
            R.drawable.pin_small
        }
        // The current region shows no status image. Otherwise installed rows and placeholders
        // share one drawable id, and uninstalled rows use the other.
        val statusIcon = when (item) {
            is ListItemState.PlaceholderRow -> 2131231235
            is ListItemState.OtherRegionRow -> {
                if (isCurrentRegion) {
                    null
                } else if (item.isInstalled) {
                    2131231235
                } else {
                    2131231236
                }
            }
        }

        // iconColor must be a color string that android.graphics.Color.parseColor accepts, such as
        // "#RRGGBB"; otherwise building the tint throws IllegalArgumentException.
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
       // The badge sits right after the name and before the flexible spacer.
       if (item.region.beta) {
           BetaBadge(modifier = Modifier.padding(start = 8.dp))
       }
        statusIcon?.let {
            // weight(1f) takes all the remaining row width and pushes the image to the right edge.
            // For the current region neither is added, so the row ends after the name or the
            // badge.
            Spacer(modifier = Modifier.padding(start = 8.dp).weight(1f))
            Image(painter = painterResource(it), contentDescription = null)
        }
    }
}

/**
 * The region sheet itself: the filter field with the share button beside it, then the regions as
 * LazyListContent lays them out (the installed ones under the current-region heading, the others
 * under the second heading, each heading only over a non-empty list), and the About and feedback
 * links at the end.
 */
@Composable
fun RegionScreenContent(
    onShareClick: () -> Unit,
    installedRegions: List<ListItemState>,
    currentRegionId: String?,
    onRegionClicked: (Region) -> Unit,
    availableRegions: List<ListItemState>,
    filterText: String,
    onFilterChange: (String) -> Unit,
    clearFilter: () -> Unit,
    onAboutLinkClick: () -> Unit,
    onFeedbackLinkClick: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth().background(localColors.current.bottomSheetBackgroundColor)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 8.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) lets the search field fill whatever width the share button leaves.
            Box(modifier = Modifier.weight(1f)) {
                searchField(filterText, onFilterChange, clearFilter)
            }
            IconButton(onClick = onShareClick) {
                Icon(
                    painter = painterResource(R.drawable.ic_share),
                    contentDescription = stringResource(R.string.action_share),
                    tint = localColors.current.secondaryTextColor
                )
            }
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            if (installedRegions.isNotEmpty()) {
                item(content = RegionSheetLambdas.sectionTitleItem)
            }
            // A row counts as current when its region id equals currentRegionId. A click reports
            // the row's Region, not its list state.
            items(installedRegions) { item ->
                ListItem(item, item.region.id == currentRegionId) { onRegionClicked(item.region) }
            }
            if (availableRegions.isNotEmpty()) {
                item(content = RegionSheetLambdas.sectionFooterItem)
            }
            items(availableRegions) { item ->
                ListItem(item, item.region.id == currentRegionId) { onRegionClicked(item.region) }
            }
            // The About and feedback links are always the last list item and still show when both
            // region lists are empty.
            item {
                Row(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(24.dp)
                ) {
                    Text(
                        text = stringResource(R.string.about_title),
                        color = localColors.current.textLinkColor,
                        modifier = Modifier.clickable(onClick = onAboutLinkClick)
                    )
                    Text(
                        text = stringResource(R.string.nu_feedback_title),
                        color = localColors.current.textLinkColor,
                        modifier = Modifier.clickable(onClick = onFeedbackLinkClick)
                    )
                }
            }
        }
    }
}
