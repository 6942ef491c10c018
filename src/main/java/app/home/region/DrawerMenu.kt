package app.home.region

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.config.entities.data.Region
import hu.torsalor.menetrend.ui.main.MainRoutes
import transit.model.NorneVo

/**
 * Drawer body: a fixed corner logo behind a scrolling list of menu items.
 */
@Composable
internal fun DrawerMenu(
    showLogo: Boolean,
    menuKey: String,
    region: Region?,
    routeCategories: List<NorneVo>,
    adsEnabled: Boolean,
    mapsSupported: Boolean,
    title: String?,
    updatesAvailable: Boolean,
    realtimeAvailable: Boolean,
    realtimeEnabled: Boolean,
    onItemClick: (ScreenType) -> Unit,
    onSwitchClick: (ConnectionMode, Boolean) -> Unit,
    onShortcutClick: (MainTab, Int, MainRoutes) -> Unit,
    onAboutClick: () -> Unit,
    onInstagramClick: () -> Unit,
    onDonationClick: () -> Unit,
) {
    // The logo box comes first, so the item column is drawn over it.
    Box(Modifier.fillMaxSize()) {
        // Logo anchored to the bottom-end corner, pushed partly outside the drawer
        Box(
            Modifier
                .align(Alignment.BottomEnd)
                .offset(64.dp, 64.dp)
                .offset { IntOffset(0, 0) }
        ) {
            // The offset box stays in the layout when showLogo is false; it is just empty.
            if (showLogo) {
                // A null contentDescription marks the logo as decorative, so accessibility
                // services skip it.
                Image(painterResource(R.drawable.ic_logo), contentDescription = null)
            }
        }
        // Only this column scrolls; the logo sits outside it and stays at the corner.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            DrawerMenuItems(
                menuKey,
                region,
                routeCategories,
                adsEnabled,
                mapsSupported,
                title,
                updatesAvailable,
                realtimeAvailable,
                realtimeEnabled,
                showLogo,
                onItemClick,
                onSwitchClick,
                onShortcutClick,
                onAboutClick,
            )
        }
    }
}
