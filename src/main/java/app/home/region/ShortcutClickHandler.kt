package app.home.region

import analytics.Analytics
import hu.torsalor.menetrend.ui.main.Screen

/**
 * Invoked for drawer shortcut clicks.
 */
internal class ShortcutClickHandler(private val menu: MainDrawer) : (MainTab, Int, Screen) -> Unit {
    override fun invoke(tab: MainTab, id: Int, screen: Screen) {
        // The label carries the shortcut id, e.g. id 3 logs "routes_3".
        Analytics.logEvent("drawer_item_click", "routes_$id")
        menu.drawerLayout.closeDrawer(menu.drawerComposeView)
        when (tab) {
            MainTab.ROUTES -> menu.navigateDelayed(screen)
        }
    }
}
