/*
 * Handles a tap on a route category shortcut in the drawer. It logs the tap, closes the drawer,
 * and then asks the host to navigate to the chosen screen.
 */
package app.home.region

import analytics.Analytics
import hu.torsalor.menetrend.ui.main.MainRoutes

internal class ShortcutClickHandler(private val menu: MainDrawer) : (MainTab, Int, MainRoutes) -> Unit {
    override fun invoke(tab: MainTab, id: Int, screen: MainRoutes) {
        // The analytics label joins the category id to a fixed prefix; for example, id 5 is logged
        // as "routes_5".
        Analytics.logUiInteraction("drawer_item_click", "routes_$id")
        // The drawer is closed first and navigation is delayed, so the drawer starts closing
        // before the new screen opens.
        menu.drawerLayout.closeDrawer(menu.drawerComposeView)
        when (tab) {
            MainTab.ROUTES -> menu.navigateDelayed(screen)
        }
    }
}
