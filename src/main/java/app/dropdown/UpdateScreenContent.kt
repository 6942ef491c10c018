/*
 * Lays out the update screen as a full-size box padded for the navigation bar and keyboard. The
 * list content and the footer share one lazy list state. When a package is requested, the screen
 * picks the tab that holds it, checking databases before maps. It then scrolls the list to that
 * row once, after a short delay. The scrolled flag stops this lookup on later recompositions, and
 * the chosen tab index is handed to content.
 */
package app.dropdown

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import packages.PackageReference
import settings.DisplaySettings

@Composable
fun UpdateScreenContent(
    packageInfo: PackageReference?,
    state: UpdateScreenState,
    searchText: String,
    displaySettings: DisplaySettings,
    lastCheckDateText: String,
    showBottomBar: Boolean,
    onNavigationClick: () -> Unit,
    onSearchClick: () -> Unit,
    onSearchTextChange: (String) -> Unit,
    onRefreshClick: () -> Unit,
    onSectionMenuClick: (MenuItemModel) -> Unit,
    onItemClick: (MenuItemModel) -> Unit,
    onItemMenuClick: (MenuItemModel) -> Unit,
    onMoreClick: () -> Unit,
    updatesAvailable: Boolean?,
    onInstallClick: () -> Unit,
    onUpdateAllClick: () -> Unit,
    onDismissClick: () -> Unit,
) {
    val listState = rememberLazyListState()
    // Tab index: 0 for databases, 1 for maps. It is written during composition below before being
    // passed to content.
    val indexState = remember { mutableIntStateOf(0) }

    if (packageInfo != null) {
        // Remembered across recompositions, so it stays false until the delayed scroll sets it,
        // after which the lookup is skipped.
        val scrolledState = remember { mutableStateOf(false) }
        if (!scrolledState.value) {
            // Selects the tab that contains the requested package and scrolls to it once.
            val databaseIndex = state.databases.indexOfFirst { it.packages.contains(packageInfo) }
            val mapIndex = state.maps.indexOfFirst { it.packages.contains(packageInfo) }
            // A package found in both lists resolves to the databases tab. The index is the row's
            // position within that tab's list, e.g. the second map row gives tab 1, index 1.
            val index = if (databaseIndex != -1) {
                indexState.intValue = 0
                databaseIndex
            } else if (mapIndex != -1) {
                indexState.intValue = 1
                mapIndex
            } else {
                -1
            }
            if (index != -1) {
                // Keyed on Unit, so the scroll starts only once while this branch stays in
                // composition.
                LaunchedEffect(Unit) {
                    DelayedRefreshTask(listState, index, scrolledState)()
                }
            }
        }
    }

    Box(modifier = Modifier.fillMaxSize().navigationBarsPadding().imePadding()) {
        content(
            listState,
            indexState,
            state,
            searchText,
            packageInfo,
            displaySettings,
            lastCheckDateText,
            showBottomBar,
            onNavigationClick,
            onSearchClick,
            onSearchTextChange,
            onRefreshClick,
            onSectionMenuClick,
            onItemClick,
            onItemMenuClick,
            onMoreClick
        )

        // Gets the same list state as content, so both see one scroll position.
        footer(
            listState,
            updatesAvailable,
            onInstallClick,
            onUpdateAllClick,
            onDismissClick
        )
    }
}
