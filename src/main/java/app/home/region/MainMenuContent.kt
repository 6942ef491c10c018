/*
 * Connects the drawer host and its view model to DrawerMenu, so the composable never touches the
 * view model directly. Content reads each state's value during composition, which makes any change
 * recompose the menu. Item clicks and switch changes are routed back to the host's handler
 * methods, while the other actions are wrapped in handler objects that hold a reference to the
 * host.
 */
package app.home.region

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.dropdown.DonationBannerAction
import hu.torsalor.menetrend.config.entities.app.AboutConfig

class MainMenuContent(
    private val menu: MainDrawer,
    private val aboutConfig: AboutConfig,
) {
    @Composable
    fun Content() {
        // Values are read during composition, so a change to any of them recomposes this menu;
        // offlineMode is collected from a flow.
        val viewModel = menu.viewModel
        // remember(menu) keeps the same handler objects across recompositions and rebuilds them
        // only when a different menu is passed; onAboutClick is the handler that the drawer's
        // Facebook row calls.
        DrawerMenu(
            menuKey = viewModel.selectedRegionId,
            region = viewModel.regions.value,
            routeCategories = viewModel.routeCategories,
            adsEnabled = viewModel.adsEnabled.value,
            mapsSupported = viewModel.mapsSupported.value,
            title = viewModel.mapImplementation.value,
            updatesAvailable = viewModel.updatesAvailable.value,
            realtimeAvailable = viewModel.realtimeAvailable.value,
            offlineMode = viewModel.offlineMode.value,
            showLogo = viewModel.adFreeState.value,
            onItemClick = menu::handleDrawerItemClick,
            onSwitchClick = menu::handleDrawerSwitchClick,
            onShortcutClick = remember(menu) { ShortcutClickHandler(menu) },
            onAboutClick = remember(menu) { AboutLinkAction(menu, 0, aboutConfig) },
            onInstagramClick = remember(menu) { InstagramOpenAction(menu, aboutConfig) },
            onDonationClick = remember(menu) { DonationBannerAction(1, menu) },
        )
    }
}
