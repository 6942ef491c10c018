/*
 * Compose UI for choosing regions to download: a filter field over a list of selectable region
 * rows, a button showing the total size, an empty state with an action button, and a title bar
 * driven by list scrolling. showRegionDownloadScreen wraps everything in AppTheme and a Column and
 * hands all state and callbacks to downloadState.Content. None of these composables holds state of
 * its own. The filter text, the selection list and the scroll states all come from the caller, and
 * every user action goes back out through a callback. Selection is keyed by regionId, so a row
 * counts as selected when its id is in selectedRegions.
 */
package app.region.ui

import androidx.compose.foundation.layout.imePadding

import app.theme.AppTheme
import app.theme.localColors

import app.ads4.TitleBar
import app.ui.fadingEdges
import app.ui.scrollEdgeEffect
import app.ui.scrollContainer

import loading.LoadingState

import hu.torsalor.menetrend.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun showEmptyState(enabled: Boolean, onClick: () -> Unit) {
    // Arrangement.Bottom stacks the image, message and button against the bottom edge of the
    // full-size column, so any spare height ends up above them.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Bottom,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = 2131231287),
            contentDescription = null
        )
        Text(
            text = stringResource(id = 2131887225),
            modifier = Modifier.padding(24.dp, 24.dp, 24.dp, 16.dp),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            fontSize = 15.sp,
            textAlign = TextAlign.Center,
            lineHeight = 24.sp
        )
        // RoundedCornerShape(50) means 50 percent corners, which makes the button pill-shaped.
        // While enabled is false, the button ignores taps and onClick never fires.
        Button(
            onClick = onClick,
            modifier = Modifier.padding(16.dp, 16.dp, 16.dp, 16.dp).heightIn(min = 44.dp),
            enabled = enabled,
            shape = RoundedCornerShape(50),
            colors = ButtonDefaults.buttonColors(
                containerColor = localColors.current.onboardingButtonColor,
                contentColor = localColors.current.onboardingButtonTextColor
            )
        ) {
            Text(text = "")
        }
    }
}

@Composable
fun showDownloadProgress(listState: LazyListState) {
    val density = LocalDensity.current
    // Rows are 36dp high; the fraction reaches 1 once the first row has scrolled away.
    val rowHeight = 36f
    val scrolledRows = listState.firstVisibleItemIndex * rowHeight
    // The pixel offset is converted to dp first so it is in the same unit as rowHeight. For
    // example, with the first row half scrolled away, index 0 and an 18dp offset give (18 + 0) /
    // 36 = 0.5. Any index of 1 or more gives at least 36 / 36, so coerceIn holds the result at 1.
    val fraction = ((with(density) { listState.firstVisibleItemScrollOffset.toDp() }.value + scrolledRows) / rowHeight)
        .coerceIn(0f, 1f)
    // The clamped fraction is passed as winch. The bar depends only on the scroll state, since
    // nothing else reaches this function.
    TitleBar(
        title = stringResource(id = 2131887243),
        winch = fraction,
        textAlign = TextAlign.Center
    )
}

@Composable
fun showRegionDownloadScreen(
    downloadState: PageState,
    loadingState: LoadingState,
    filter: String,
    items: List<RegionInfo>,
    selectedRegions: SnapshotStateList<String>,
    totalSize: Long,
    progress: Int,
    enabled: Boolean,
    onFilterChanged: (String) -> Unit,
    onFilterCleared: () -> Unit,
    onRegionClick: (RegionInfo) -> Unit,
    onDownloadClick: () -> Unit,
    onRetryClick: () -> Unit,
    onLaunchAppClick: () -> Unit
) {
    AppTheme {
        Column {
            // Every argument is forwarded unchanged and in declaration order, so which of them the
            // current page actually uses is decided by downloadState.
            downloadState.Content(
                loadingState,
                filter,
                items,
                selectedRegions,
                totalSize,
                progress,
                enabled,
                onFilterChanged,
                onFilterCleared,
                onRegionClick,
                onDownloadClick,
                onRetryClick,
                onLaunchAppClick
            )
        }
    }
}

@Composable
fun showSelectableRegionRow(region: RegionInfo, selected: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    // Modifier order matters here. The first padding sits outside the clip and acts as a margin
    // between rows. The clickable comes after clip and background, so its ripple stays inside the
    // rounded shape. The last padding comes after clickable, so the whole padded area responds to
    // taps.
    Row(
        modifier = Modifier
            .padding(start = 12.dp, top = 4.dp, end = 12.dp)
            .heightIn(min = 36.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(localColors.current.listItemBackgroundColor)
            .clickable(onClick = onClick)
            .padding(8.dp, 8.dp, 8.dp, 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = region.name.resolve(context),
            modifier = Modifier.weight(1f),
            fontSize = 15.sp,
            lineHeight = 19.sp
        )
        // With onCheckedChange set to null, the checkbox only displays the state and takes no
        // input of its own. Taps fall through to the row's clickable, which calls onClick.
        Checkbox(checked = selected, onCheckedChange = null)
    }
}

@Composable
fun showRegionList(
    listState: LazyListState,
    filter: String,
    items: List<RegionInfo>,
    selectedRegions: SnapshotStateList<String>,
    totalSize: Long,
    onFilterChanged: (String) -> Unit,
    onFilterCleared: () -> Unit,
    onRegionClick: (RegionInfo) -> Unit,
    onDownloadClick: () -> Unit
) {
    // imePadding shrinks the column while the keyboard is open, so the weighted list gives up
    // height and the download button stays visible. The 56dp top padding matches the one in
    // showPaddedContent.
    Column(
        modifier = Modifier.fillMaxSize().scrollEdgeEffect().imePadding().padding(top = 56.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The filter narrows the list to the regions whose name holds it; clearing shows them all.
        OutlinedTextField(
            value = filter,
            onValueChange = onFilterChanged,
            modifier = Modifier.fillMaxWidth().padding(12.dp, 4.dp, 12.dp, 4.dp),
            placeholder = { Text(text = stringResource(id = R.string.action_search)) },
            trailingIcon = {
                if (filter.isNotEmpty()) {
                    // The clear icon appears only while the filter holds text. Clearing is left to
                    // onFilterCleared rather than being done here.
                    IconButton(onClick = onFilterCleared) {
                        Icon(Icons.Default.Clear, contentDescription = null)
                    }
                }
            },
            singleLine = true
        )
        // weight(1f) gives the list whatever height the field and the bottom surface leave, which
        // keeps the download button pinned at the bottom.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            state = listState,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Reading selectedRegions here, a snapshot list, makes these rows recompose when an id
            // is added or removed.
            items(items) { item: RegionInfo ->
                showSelectableRegionRow(item, selectedRegions.contains(item.regionId), { onRegionClick(item) })
            }
        }
        Surface(modifier = Modifier.fillMaxWidth()) {
            Button(onClick = onDownloadClick) {
                // totalSize is shown as its raw number with no unit or formatting.
                Text(text = totalSize.toString())
            }
        }
    }
}

@Composable
fun BoxScope.showPaddedContent(scrollState: ScrollState, content: @Composable () -> Unit) {
    // matchParentSize takes the size of the enclosing Box without affecting how that Box is
    // measured, which is why this function is a BoxScope extension. Content that is shorter than
    // the viewport is centred, and taller content scrolls.
    Box(
        modifier = Modifier.matchParentSize()
                .scrollContainer(scrollState)
                .verticalScroll(scrollState)
                .imePadding().padding(top = 56.dp).fadingEdges(12.dp),
        contentAlignment = Alignment.Center
    ) {
        content()
    }
}
