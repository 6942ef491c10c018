package app.dropdown

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.ads2.AlertSize
import app.api.DateFormatUtils
import content.PackageReference
import hu.torsalor.menetrend.R

/**
 * The package update screen: a top bar with close, technical-data, check-for-updates and
 * update-settings actions (the settings on the updates page, SettingsOrProfileAction), the filter
 * field, and the schedule and map package rows with install and delete per row.
 * Arguments come in the order ScreenComposeLambda passes them back on recomposition.
 * The highlighted package's row is scrolled to once, then [onHighlightFinishedListener] clears it.
 * [adSize], [bannerUnitId], [onShowWhatsNewListener], [onPurchaseFinishListener] and
 * [onBaseUpdateInstallListener] are taken for the callers' sake; this plain form shows no banner,
 * what's-new or purchase entry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun UpdateScreen(
    state: UpdateData,
    filterText: String,
    showTechnicalData: Boolean?,
    highlightFinished: PackageReference?,
    adSize: AlertSize?,
    bannerUnitId: String?,
    isRefreshing: Boolean,
    onShowWhatsNewListener: () -> Unit,
    onToggleTechnicalDataListener: () -> Unit,
    onPurchaseFinishListener: () -> Unit,
    onCloseListener: () -> Unit,
    onFilterChangedListener: (String) -> Unit,
    onFilterClearedListener: () -> Unit,
    onCheckForUpdatesClickListener: () -> Unit,
    onInstallPackageClickListener: (PackageRow) -> Unit,
    onDeletePackageClickListener: (PackageRow) -> Unit,
    onHighlightFinishedListener: (PackageRow) -> Unit,
    onBaseUpdateInstallListener: () -> Unit,
) {
    // Schedules come first, then maps, and entries that are not a PackageRow are dropped, so an
    // index here is also the LazyColumn item index that scrollToItem takes.
    val rows = (state.schedules + state.maps).filterIsInstance<PackageRow>()
    val listState = rememberLazyListState()
    val context = LocalContext.current
    // With no highlighted package no effect runs at all.
    if (highlightFinished != null) {
        // Keyed on the package, so a recomposition with the same highlight neither scrolls nor
        // reports again; a new package restarts the effect.
        LaunchedEffect(highlightFinished) {
            // The first row whose selectors hold the package. With no such row (-1) nothing
            // scrolls and the highlight is not reported as finished.
            val index = rows.indexOfFirst { highlightFinished in it.selectors }
            if (index != -1) {
                listState.scrollToItem(index)
                // Reported only after the scroll has completed, with the row that was scrolled to.
                onHighlightFinishedListener(rows[index])
            }
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    IconButton(onClick = onCloseListener) {
                        Icon(Icons.Default.Close, contentDescription = stringResource(R.string.close))
                    }
                },
                actions = {
                    IconButton(onClick = onToggleTechnicalDataListener) {
                        Icon(Icons.Default.Info, contentDescription = null)
                    }
                    IconButton(onClick = onCheckForUpdatesClickListener) {
                        Icon(Icons.Default.Refresh, contentDescription = stringResource(R.string.update_state_checking))
                    }
                    IconButton(onClick = { SettingsOrProfileAction(0, context).invoke() }) {
                        Icon(Icons.Default.Settings, contentDescription = stringResource(R.string.drawer_settings))
                    }
                },
            )
        },
    ) { padding ->
        Column(modifier = Modifier.fillMaxSize().padding(padding)) {
            (state.state as? UpdateData.UpdateState.Updating)?.let {
                // One bar for the whole list, shown only while the overall state is Updating; the
                // state's contents are not read here.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
            // The field shows filterText, not its own text, so every keystroke goes through
            // onFilterChangedListener and the field shows what the caller passes back.
            OutlinedTextField(
                value = filterText,
                onValueChange = onFilterChangedListener,
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                placeholder = { Text(stringResource(R.string.action_search)) },
                trailingIcon = {
                    if (filterText.isNotEmpty()) {
                        IconButton(onClick = onFilterClearedListener) {
                            Icon(Icons.Default.Clear, contentDescription = null)
                        }
                    }
                },
                singleLine = true,
            )
            // The pull gesture and the refresh button run the same check; the spinner follows
            // isRefreshing from the caller, not the gesture.
            PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onCheckForUpdatesClickListener) {
                LazyColumn(state = listState, modifier = Modifier.fillMaxSize()) {
                    // Rows are positional (no key), matching the index the highlight scroll uses.
                    // A null showTechnicalData counts as hidden.
                    items(rows) { row ->
                        UpdatePackageRow(row, showTechnicalData == true, onInstallPackageClickListener, onDeletePackageClickListener)
                    }
                }
            }
        }
    }
}

/**
 * One package row: its name (with the technical data of its state under it while those are
 * shown), a progress bar while it updates, install while something can be fetched, delete once
 * installed (never for a mandatory package).
 */
@Composable
private fun UpdatePackageRow(
    row: PackageRow,
    showTechnicalData: Boolean,
    onInstall: (PackageRow) -> Unit,
    onDelete: (PackageRow) -> Unit,
) {
    // The weighted column takes the width the buttons leave, which keeps the buttons at the end of
    // the row.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            Text(row.name)
            if (showTechnicalData) {
                // A state with nothing to show (null) adds no line.
                technicalData(row.state)?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
            if (row.state is PackageRow.PackageState.Updating) {
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            }
        }
        // Install is offered for a package not yet installed and for one with an update.
        if (row.state is PackageRow.PackageState.Available || row.state is PackageRow.PackageState.UpdateAvailable) {
            IconButton(onClick = { onInstall(row) }) {
                Icon(Icons.Default.Add, contentDescription = null)
            }
        }
        // An UpdateAvailable row shows both install and delete, as an older version is installed.
        // A mandatory package never gets delete.
        if ((row.state is PackageRow.PackageState.Installed || row.state is PackageRow.PackageState.UpdateAvailable) && !row.mandatory) {
            IconButton(onClick = { onDelete(row) }) {
                Icon(Icons.Default.Delete, contentDescription = stringResource(R.string.delete))
            }
        }
    }
}

/**
 * What a row's state holds, on one line: installed size, version and validity; installed and
 * download size of an update; download size of an available package.
 */
@Composable
private fun technicalData(state: PackageRow.PackageState): String? = when (state) {
    is PackageRow.PackageState.Installed -> listOfNotNull(
        DateFormatUtils.formatFileSize(state.installedSize),
        state.version?.toString(),
        if (state.validFrom != null && state.validUntil != null) {
            // The period shows only when both ends are known; if either is missing, the whole
            // period is left out. Parts that are null drop out of the joined line, so an Installed
            // state with neither version nor period shows only its size.
            stringResource(R.string.valid_period, state.validFrom.toString(), state.validUntil.toString())
        } else null,
    ).joinToString(" · ")
    is PackageRow.PackageState.UpdateAvailable ->
        DateFormatUtils.formatFileSize(state.installedSize) + " → " + DateFormatUtils.formatFileSize(state.downloadSize)
    is PackageRow.PackageState.Available -> DateFormatUtils.formatFileSize(state.downloadSize)
    else -> null
}
