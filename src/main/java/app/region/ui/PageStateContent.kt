package app.region.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads4.ErrorWithRetry
import app.ads4.LoadingIndicator
import loading.LoadingState

/**
 * Draws the region step for this page state under its title bar: while choosing (PENDING) the
 * metadata's loading indicator, its error with a retry, or the region list; while downloading
 * the progress of the download (a percentage) over the screen that lets the app start meanwhile;
 * once done the loading indicator, until the fragment leaves onboarding.
 */
@Composable
internal fun PageState.Content(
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
    onLaunchAppClick: () -> Unit,
) {
    // Remembered outside the when, so the list keeps its scroll position across state changes.
    // showDownloadProgress can read it in every state.
    val listState = rememberLazyListState()
    Box(Modifier.fillMaxSize()) {
        when (this@Content) {
            PageState.PENDING -> when {
                // Loading comes first: a retry sets loading again while the last error is still set.
                loadingState.isLoading -> LoadingIndicator()
                // The error holds the message's string resource (the view model's setErrors calls).
                loadingState.hasErrors.value -> showPaddedContent(rememberScrollState()) {
                    // The error must be an Int string resource; any other type fails this cast
                    // with ClassCastException.
                    ErrorWithRetry(stringResource(loadingState.error.value as Int), onRetryClick)
                }
                else -> showRegionList(
                    listState, filter, items, selectedRegions, totalSize,
                    onFilterChanged, onFilterCleared, onRegionClick, onDownloadClick,
                )
            }
            PageState.IN_PROGRESS -> {
                showEmptyState(enabled, onLaunchAppClick)
                // progress is a percentage from 0 to 100; for example, 45 fills 0.45 of the bar.
                // The 56 dp top padding puts the bar under the title bar.
                LinearProgressIndicator(
                    progress = { progress / 100f },
                    modifier = Modifier.fillMaxWidth().padding(top = 56.dp),
                )
            }
            PageState.COMPLETED -> LoadingIndicator()
        }
        // Drawn last in the Box, so it sits above whichever state's content is shown.
        showDownloadProgress(listState)
    }
}
