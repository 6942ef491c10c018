/*
 * Draws the app's navigation drawer from values and callbacks the caller supplies, holding no
 * state of its own. DrawerMenu stacks an optional logo under a scrolling column, and
 * DrawerMenuItems fills that column with rows built by DrawerMenuItem. A row never acts itself: a
 * tap goes out through onItemClick with a ScreenType, through onShortcutClick for route
 * categories, through onSwitchClick for the offline switch, or through onAboutClick. What the
 * drawer shows changes only when the caller recomposes it with new arguments.
 */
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
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Switch
import androidx.compose.material.Text
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp

/**
 * The Box fills the whole drawer, and its children are drawn in order, so the logo sits beneath
 * the menu column and the items stay on top of it where they overlap.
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
    offlineMode: Boolean,
    onItemClick: (ScreenType) -> Unit,
    onSwitchClick: (ConnectionMode, Boolean) -> Unit,
    onShortcutClick: (MainTab, Int, MainRoutes) -> Unit,
    onAboutClick: () -> Unit,
    onInstagramClick: () -> Unit,
    onDonationClick: () -> Unit,
) {
    Box(Modifier.fillMaxSize()) {
        // Logo anchored to the bottom-end corner, pushed partly outside the drawer
        Box(
            Modifier
                .align(Alignment.BottomEnd)
                .offset(64.dp, 64.dp)
                .offset { IntOffset(0, 0) }
        ) {
            // When showLogo is false the inner Box has no content and takes no space, so nothing
            // is drawn in that corner.
            if (showLogo) {
                // A null content description marks the logo as decorative for accessibility
                // services.
                Image(painterResource(R.drawable.ic_logo), contentDescription = null)
            }
        }
        // The column may be taller than the drawer; verticalScroll lets the lower items be
        // reached, and rememberScrollState keeps the scroll position across recompositions.
        Column(Modifier.fillMaxWidth().verticalScroll(rememberScrollState())) {
            // Arguments are passed by position, so their order must match DrawerMenuItems'
            // parameters, where showLogo comes after offlineMode; several neighbours are Booleans,
            // so a swap would still compile but would gate the wrong items.
            DrawerMenuItems(
                menuKey,
                region,
                routeCategories,
                adsEnabled,
                mapsSupported,
                title,
                updatesAvailable,
                realtimeAvailable,
                offlineMode,
                showLogo,
                onItemClick,
                onSwitchClick,
                onShortcutClick,
                onAboutClick,
            )
        }
    }
}

/**
 * The drawer's items, top to bottom in ScreenType's order: the current region (opens the regions
 * sheet), the main activity's screens with the region's route categories under Routes, the offline
 * mode switch, then the secondary screens. Items that the region, platform or purchase can't serve
 * are left out: vehicles and the switch need realtime data, bike stations the region's bike rental
 * data, the maps platform support, the second map an implementation to switch to (title names it),
 * donation and rewarded ads a user without the ad-free level.
 */
@Composable
internal fun DrawerMenuItems(
    menuKey: String,
    region: Region?,
    routeCategories: List<NorneVo>,
    adsEnabled: Boolean,
    mapsSupported: Boolean,
    title: String?,
    updatesAvailable: Boolean,
    realtimeAvailable: Boolean,
    offlineMode: Boolean,
    showLogo: Boolean,
    onItemClick: (ScreenType) -> Unit,
    onSwitchClick: (ConnectionMode, Boolean) -> Unit,
    onShortcutClick: (MainTab, Int, MainRoutes) -> Unit,
    onAboutClick: () -> Unit,
) {
    // If no region is set, or it has no name, the row falls back to the generic regions label.
    DrawerMenuItem(null, region?.name?.localize() ?: stringResource(R.string.drawer_regions)) { onItemClick(ScreenType.REGIONS) }
    Divider()
    DrawerMenuItem(null, stringResource(R.string.drawer_news_and_information)) { onItemClick(ScreenType.NEWS_AND_INFORMATION) }
    DrawerMenuItem(null, stringResource(R.string.drawer_routes)) { onItemClick(ScreenType.ROUTES) }
    // The route category rows come right after Routes; their clicks go to onShortcutClick with
    // menuKey, not to onItemClick.
    NorneVoContent(routeCategories, menuKey, onShortcutClick)
    if (realtimeAvailable) {
        DrawerMenuItem(null, stringResource(R.string.drawer_vehicles)) { onItemClick(ScreenType.VEHICLES) }
    }
    DrawerMenuItem(null, stringResource(R.string.drawer_nearby_stations)) { onItemClick(ScreenType.NEARBY_STATIONS) }
    DrawerMenuItem(null, stringResource(R.string.drawer_nearby_stops)) { onItemClick(ScreenType.NEARBY_STOPS) }
    DrawerMenuItem(null, stringResource(R.string.drawer_stops)) { onItemClick(ScreenType.STOPS) }
    // The `== true` check counts a missing region, data or features object as having no bike
    // rental data, so the row is hidden.
    if (region?.data?.features?.hasBikeRentalData == true) {
        DrawerMenuItem(null, stringResource(R.string.drawer_bike_stations)) { onItemClick(ScreenType.BIKE_STATIONS) }
    }
    DrawerMenuItem(null, stringResource(R.string.drawer_directions)) { onItemClick(ScreenType.DIRECTIONS) }
    if (mapsSupported) {
        DrawerMenuItem(null, stringResource(R.string.drawer_map)) { onItemClick(ScreenType.MAP) }
        // A non-null title both shows the second map row and fills its label, so no label is ever
        // built from a null name.
        if (title != null) {
            DrawerMenuItem(null, stringResource(R.string.drawer_map_alt, title)) { onItemClick(ScreenType.MAP_ALT) }
        }
    }
    // The switch is controlled: it reports the requested state through onSwitchClick but only
    // moves when the caller passes a new offlineMode.
    if (realtimeAvailable) {
        // Checked means offline: realtime data off.
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // weight(1f) gives the label the spare width and pushes the switch to the row's end.
            Text(stringResource(R.string.drawer_offline_mode), Modifier.weight(1f), fontSize = 15.sp)
            Switch(offlineMode, { onSwitchClick(ConnectionMode.OFFLINE_MODE, it) })
        }
    }
    Divider()
    DrawerMenuItem(null, stringResource(R.string.drawer_settings)) { onItemClick(ScreenType.SETTINGS) }
    // The label changes when updates are waiting, but the row still opens the same UPDATES screen.
    DrawerMenuItem(null, stringResource(if (updatesAvailable) R.string.drawer_updates_available else R.string.drawer_updates)) { onItemClick(ScreenType.UPDATES) }
    DrawerMenuItem(null, stringResource(R.string.drawer_shortcuts)) { onItemClick(ScreenType.SHORTCUTS) }
    DrawerMenuItem(null, stringResource(R.string.drawer_favorite_watcher)) { onItemClick(ScreenType.FAVORITE_WATCHER) }
    // The donation row shares the showLogo flag that also draws the logo.
    if (showLogo) {
        DrawerMenuItem(null, stringResource(R.string.drawer_donation)) { onItemClick(ScreenType.DONATION) }
    }
    if (adsEnabled) {
        DrawerMenuItem(null, stringResource(R.string.drawer_rewarded_ads)) { onItemClick(ScreenType.REWARDED_ADS) }
    }
    DrawerMenuItem(null, stringResource(R.string.drawer_about)) { onItemClick(ScreenType.ABOUT) }
    // The app's Facebook page (AboutLinkAction).
    DrawerMenuItem(null, stringResource(R.string.drawer_facebook), onAboutClick)
}

/** One drawer row: an optional 24 dp icon and the label; the whole row takes the click. */
@Composable
internal fun DrawerMenuItem(icon: Painter?, text: String, onClick: () -> Unit) {
    // clickable comes before padding, so the padded area around the label also takes the tap.
    Row(
        Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Without an icon no spacer is added either, so the label starts at the row's 16 dp edge
        // padding; every call in DrawerMenuItems passes null.
        if (icon != null) {
            // The icon has no content description because the label beside it already names the
            // row.
            Icon(icon, contentDescription = null, Modifier.size(24.dp), tint = MaterialTheme.colors.onSurface)
            Spacer(Modifier.width(16.dp))
        }
        Text(text, color = MaterialTheme.colors.onSurface, fontSize = 15.sp)
    }
}
