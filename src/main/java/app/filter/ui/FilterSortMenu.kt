/*
 * Renders a horizontally scrollable bar with one clickable item per filter option, a thin vertical
 * divider, and then the current sorting option. Filter clicks pass only the clicked option's type
 * to the caller, and the sorting item forwards its click unchanged, so the caller holds all
 * selection state. After layout, the row reports its own height back into local state, and the
 * divider is sized from that state.
 */
@file:JvmName("FilterSortContentKt")

package app.filter.ui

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
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import app.ads4.CustomShadowOptions
import app.ads4.shadow
import app.ui.controls.FilterOptionItem
import filters.FilterOption
import filters.FilterOptionType
import filters.SortingOption

/**
 * The only state kept here is the measured height. An empty filterOptions list still draws the
 * divider and the sorting option.
 */
@Composable
fun FilterSortContent(
    filterOptions: List<FilterOption>,
    sortingOption: SortingOption,
    onFilterOptionClick: (FilterOptionType) -> Unit,
    onSortingOptionClick: () -> Unit
) {
    // Measured height of the row in pixels, used to size the divider
    var rowHeight by remember { mutableIntStateOf(0) }

    // Modifier order matters here. The shadow is applied before the background so it shows outside
    // the surface fill, and the padding comes after the background so the padded area is filled
    // too. Because onSizeChanged follows the padding, it reports the content height without the 24
    // dp of vertical padding. On the first frame rowHeight is 0, so the divider is 0 dp tall until
    // that callback triggers a recomposition; for example, 96 px at density 2 becomes 48 dp. The
    // divider alpha is 0.35 in the dark theme and 0.2 otherwise.
    Row(
        modifier = Modifier
            .zIndex(100f)
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .shadow(CustomShadowOptions(radius = 4.dp, color = Color.Black, offset = DpOffset(0.33.dp, 0.5.dp)))
            .background(MaterialTheme.colorScheme.surface)
            .padding(horizontal = 8.dp, vertical = 12.dp)
            .onSizeChanged { rowHeight = it.height }
    ) {
        // Filter Options Section
        filterOptions.forEach { filterOption ->
            FilterOptionItem(
                option = filterOption,
                onClick = {
                    onFilterOptionClick(filterOption.type)
                }
            )
        }

        // Vertical divider between the filters and the sorting option
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp)
                .width(1.dp)
                .height(with(LocalDensity.current) { rowHeight.toDp() })
                .padding(vertical = 4.dp)
                .background(
                    MaterialTheme.colorScheme.onSurface.copy(
                        alpha = if (isSystemInDarkTheme()) 0.35f else 0.2f
                    )
                )
        ) {
            // This child has no content and fills its parent; the visible line comes from the
            // outer Box's background.
            Box(modifier = Modifier.matchParentSize())
        }

        // Sorting Option
        MapOptionRow(
            selectedOption = sortingOption,
            onClick = onSortingOptionClick
        )
    }
}
