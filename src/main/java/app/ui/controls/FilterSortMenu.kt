/*
 * Lays out a horizontally scrolling bar holding the online-vehicles toggle, then a divider and the
 * filter chips, then a divider and the sorting button. The row reports its inner height through
 * onSizeChanged into contentHeight, and the dividers read it back to match that height. Before the
 * first size report it is 0, so the dividers start with no height and grow on the next
 * recomposition. Clicks are forwarded to the caller's callbacks, and a filter chip reports only
 * its option type.
 */
package app.ui.controls

import filters.FilterOption
import filters.FilterOptionType
import filters.SortingOption
import app.ads4.CustomShadowOptions
import app.ui.shadow.customShadow
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

@Composable
fun FilterSortMenu(
    showOnlineVehicles: Boolean,
    filterOptions: List<FilterOption>,
    sortingOption: SortingOption,
    onOnlineVehiclesClick: () -> Unit,
    onFilterOptionClick: (FilterOptionType) -> Unit,
    onSortingOptionClick: () -> Unit
) {
    // Height of the menu content, used to size the vertical dividers
    val contentHeight = remember { mutableIntStateOf(0) }
    val scrollState = rememberScrollState()
    // The zIndex of 100 draws the bar above its lower-z siblings, so its shadow is not covered.
    // Because onSizeChanged follows the 12dp vertical padding, it measures the children's height
    // without that padding.
    Row(
        modifier = Modifier
            .zIndex(100f)
            .fillMaxWidth()
            .horizontalScroll(scrollState)
            .customShadow(CustomShadowOptions(4.dp, Color.Black, DpOffset(0.33.dp, 0.5.dp)))
            .background(MaterialTheme.colors.surface)
            .padding(horizontal = 8.dp, vertical = 12.dp)
            .onSizeChanged { contentHeight.intValue = it.height }
    ) {
        ToggleButton(showOnlineVehicles, onClick = { onOnlineVehiclesClick() })

        // The divider and the chips appear only when there are two or more filter options; with
        // zero or one option, neither is shown.
        if (filterOptions.size > 1) {
            // The measured pixel height is converted to dp. For example, 72px at density 2 gives
            // 36dp. The padding placed after the height shortens the drawn line by 4dp at each
            // end.
            Box(
                modifier = Modifier
                    .padding(horizontal = 8.dp)
                    .width(1.dp)
                    .height(with(LocalDensity.current) { contentHeight.intValue.toDp() })
                    .padding(vertical = 4.dp)
                    .background(
                        MaterialTheme.colors.onSurface.copy(alpha = if (isSystemInDarkTheme()) 0.35f else 0.2f)
                    )
            ) {
                Box(Modifier.matchParentSize())
            }

            filterOptions.forEach { option ->
                FilterOptionItem(option, onClick = {
                    onFilterOptionClick(option.type)
                })
            }
        }

        // This divider is always shown and separates the sorting button from whatever comes before
        // it.
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .width(1.dp)
                .height(with(LocalDensity.current) { contentHeight.intValue.toDp() })
                .padding(vertical = 4.dp)
                .background(
                    MaterialTheme.colors.onSurface.copy(alpha = if (isSystemInDarkTheme()) 0.35f else 0.2f)
                )
        ) {
            Box(Modifier.matchParentSize())
        }

        OptionButton(
            item = sortingOption,
            onClick = onSortingOptionClick
        )
    }
}
