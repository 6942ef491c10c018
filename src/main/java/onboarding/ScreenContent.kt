/*
 * Lays out the permission list as a full-screen scrollable page. An outer Box takes the root
 * insets and decoration and holds a horizontally centered scrolling Column, with the scroll top
 * bar drawn above it. One remembered scroll state is shared by the scrollbar, the scrolling and
 * the top bar, so all three follow the same position.
 */
package onboarding

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.ads4.withScrollbar
import app.ui.contentInsets
import app.ui.rootDecoration
import app.ui.rootInsets

internal fun screenContent(
    showLocation: Boolean,
    showHeader: Boolean,
    showNotification: Boolean,
    showFooter: Boolean,
    showActions: Boolean,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
    onTertiaryClick: () -> Unit,
): @Composable () -> Unit = {
    val scrollState = rememberScrollState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .rootInsets()
            .rootDecoration(),
    ) {
        // Modifier order matters: the scrollbar and content insets wrap the scroll container,
        // while the 56dp top padding comes after verticalScroll and so scrolls away with the
        // content.
        Column(
            modifier = Modifier
                .matchParentSize()
                .withScrollbar(scrollState)
                .contentInsets()
                .verticalScroll(scrollState)
                .padding(top = 56.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Flags are passed through by position, so showHeader becomes locationEnabled and
            // showFooter becomes notificationsEnabled; callers must pass them in that order.
            permissionList(
                isApi23OrNewer = showLocation,
                locationEnabled = showHeader,
                isApi26OrNewer = showNotification,
                notificationsEnabled = showFooter,
                anythingGranted = showActions,
                onLocationClick = onPrimaryClick,
                onNotificationsClick = onSecondaryClick,
                onContinueClick = onTertiaryClick,
            )
        }
        // Placed after the Column inside the Box, so it is drawn over the scrolling content.
        scrollTopBar(scrollState)
    }
}
