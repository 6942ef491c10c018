/*
 * Wires a navigation drawer into MainActivity and routes its clicks. Construction puts the drawer
 * at the end edge when the "drawer_gravity" preference is "right", shifts the activity's
 * insetsLayout sideways while the drawer slides, and fills the drawer's ComposeView with
 * MainMenuContent, giving it this object. That content calls back into handleDrawerItemClick and
 * handleDrawerSwitchClick, which log the interaction and then show a bottom sheet, start another
 * activity, navigate after a delay or flip offline mode. MainMenuViewModel, kept in the activity's
 * ViewModelStore, holds the state that both this class and the drawer content read.
 */
package app.home.region

import analytics.Analytics
import android.content.Intent
import android.view.Gravity
import android.view.View
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import config.ConfigManager
import app.home.region.DrawerToggle
import gesture.DrawerDragEdge
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import app.api.RegionApi
import app.ui.actions.RegionBottomSheet
import app.theme.AppTheme

class MainDrawer(
    @JvmField val activity: MainActivity,
    private val regionId: String,
    @JvmField val drawerLayout: DrawerLayout,
    @JvmField val drawerComposeView: ComposeView
) {

    /**
     * The view model lives in the activity's store, so it outlasts this object and is shared with
     * anyone asking that store for MainMenuViewModel; regionId reaches it only when it is first
     * created, and a later MainDrawer with another regionId gets the existing instance.
     */
    val viewModel by ViewModelLazy(
        MainMenuViewModel::class,
        { activity.viewModelStore },
        { viewModelFactory { initializer { MainMenuViewModel(regionId) } } },
        { activity.defaultViewModelCreationExtras },
    )

    @JvmField val drawerToggle: DrawerToggle

    @JvmField val dragEdge: DrawerDragEdge

    init {
        // The preference is read only here, so a change takes effect the next time a MainDrawer is
        // built; null or any value other than "right" keeps the gravity from the layout.
        val drawerGravity = App.getInstance().prefs.preferences.getString("drawer_gravity", null)
        if (drawerGravity == "right") {
            val params = drawerComposeView.layoutParams as DrawerLayout.LayoutParams
            params.gravity = Gravity.END
        }

        drawerToggle = object : DrawerToggle(activity, drawerLayout) {
            override fun onDrawerSlide(drawerView: View, offset: Float) {
                super.onDrawerSlide(drawerView, offset)
                val layout = drawerComposeView
                val params = layout.layoutParams as DrawerLayout.LayoutParams
                // offset runs from 0 when closed to 1 when open, so the content moves by at most a
                // quarter of the drawer width; for example a width of 800 px at offset 0.5 gives a
                // delta of 100 px.
                val delta = layout.width * offset * 0.25f
                // Resolving against the layout direction turns END into RIGHT in a left-to-right
                // layout, so a drawer on the right pushes the content left (negative) and one on
                // the left pushes it right.
                val absoluteGravity = Gravity.getAbsoluteGravity(params.gravity, layout.layoutDirection)
                if ((absoluteGravity and Gravity.RIGHT) == Gravity.RIGHT) {
                    activity.insetsLayout.translationX = -delta
                } else {
                    activity.insetsLayout.translationX = delta
                }
            }
        }
        // Without this registration the toggle gets no slide callbacks, so neither the translation
        // above nor the base toggle's own handling would run.
        drawerLayout.addDrawerListener(drawerToggle)

        dragEdge = DrawerDragEdge(drawerLayout)
        dragEdge.setEdgeSizeMultiplier(1.75f)

        val appConfig = ConfigManager.getAppConfig()
        val about = appConfig.aboutConfig

        // The about config is read once here, so later config changes don't reach the drawer
        // content until it is built again.
        drawerComposeView.setContent {
            AppTheme {
                MainMenuContent(this@MainDrawer, about).Content()
            }
        }
    }

    fun handleDrawerItemClick(type: ScreenType) {
        Analytics.logUiInteraction("drawer_item_click", type.value)

        val drawerLayout = drawerLayout

        // REGIONS keeps the drawer open so the bottom sheet shows over it, while every other type
        // starts closing the drawer before acting.
        if (type != ScreenType.REGIONS) {
            drawerLayout.closeDrawer(drawerComposeView)
        }

        when (type) {
            ScreenType.REGIONS -> let {
                RegionBottomSheet().show(activity.supportFragmentManager, "dialog_regions")
            }
            ScreenType.NEWS_AND_INFORMATION -> let {
                // A region with no news or information section gets no navigation, though the
                // drawer has already closed.
                if (ConfigManager.getDataConfig().findRegion(regionId).informationConfig.anyEnabled()) {
                    navigateDelayed(MainRoutes.RegionInfoArgs(regionId))
                }
            }
            ScreenType.VEHICLES -> let {
                navigateDelayed(MainRoutes.Vehicles(regionId, null))
            }
            ScreenType.NEARBY_STATIONS -> let {
                navigateDelayed(MainRoutes.StopArgs(regionId, null))
            }
            ScreenType.ROUTES -> let {
                navigateDelayed(MainRoutes.RegionArgs(regionId))
            }
            ScreenType.NEARBY_STOPS -> let {
                navigateDelayed(MainRoutes.NearbyArgs(regionId, "nearby", null, null))
            }
            ScreenType.STOPS -> let {
                navigateDelayed(MainRoutes.NearbyArgs(regionId, "all", null, null))
            }
            ScreenType.DIRECTIONS -> let {
                navigateDelayed(MainRoutes.SearchArgs(regionId, null, null, null, null, null))
            }
            ScreenType.MAP -> let {
                navigateDelayed(MainRoutes.MapArgs(regionId, "overview"))
            }
            ScreenType.BIKE_STATIONS -> let {
                navigateDelayed(MainRoutes.MobilityStations(regionId))
            }
            // Opens the same overview map route as MAP, but passes the view model's current
            // mapImplementation in the extras bundle, which is null when updateMapImplementation
            // found no alternative to offer.
            ScreenType.MAP_ALT -> let {
                val mapImplementation = viewModel.mapImplementation.value
                val route = MainRoutes.MapArgs(regionId, "overview")
                val hiddens = bundleOf(
                    "preferred_map_implementation" to mapImplementation,
                )
                drawerLayout.postDelayed({ MainActivity.switchToView(activity, route, hiddens, false) }, 230)
            }
            // The activity-starting branches run at once with no delay, unlike the route branches,
            // which wait for the drawer to close.
            ScreenType.SETTINGS -> let {
                activity.startActivity(Intent(activity, hu.torsalor.menetrend.ui.secondary.settings.SettingsActivity::class.java))
            }
            ScreenType.UPDATES -> let {
                activity.startActivity(Intent(activity, hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity::class.java))
            }
            ScreenType.SHORTCUTS -> let {
                activity.startActivity(Intent(activity, hu.torsalor.menetrend.ui.secondary.shortcuts.ShortcutSettingsActivity::class.java))
            }
            // This is the only started activity that receives the region, under the "region_id"
            // extra.
            ScreenType.FAVORITE_WATCHER -> let {

                val intent = Intent(activity, hu.torsalor.menetrend.ui.secondary.welrozo.WelroZoActivity::class.java)
                intent.putExtra("region_id", regionId)
                activity.startActivity(intent)
            }
            ScreenType.DONATION -> let {
                activity.startActivity(Intent(activity, hu.torsalor.menetrend.ui.secondary.billing.DonationActivity::class.java))
            }
            ScreenType.REWARDED_ADS -> let {
                activity.startActivity(Intent(activity, hu.torsalor.menetrend.ui.secondary.rewardedads.RewardedAdsActivity::class.java))
            }
            ScreenType.ABOUT -> let {
                activity.startActivity(Intent(activity, hu.torsalor.menetrend.ui.secondary.about.AboutActivity::class.java))
            }
        }
    }

    // Navigates once the drawer close animation has had time to run
    fun navigateDelayed(route: MainRoutes) {
        // switchToView gets no extras here; MAP_ALT repeats this call itself because it needs to
        // pass a bundle.
        drawerLayout.postDelayed({ MainActivity.switchToView(activity, route, null, false) }, 230)
    }

    /**
     * checked means offline mode is on, so the stored "show_realtime_data" is its inverse; for
     * example checked true stores false and turns handlers off.
     */
    internal fun handleDrawerSwitchClick(type: ConnectionMode, checked: Boolean) {
        Analytics.logUiInteraction("drawer_item_click", "offline_mode", if (checked) "on" else "off")

        when (type) {
            ConnectionMode.OFFLINE_MODE -> {
                val value = !checked
                App.getInstance().prefs.putBoolean("show_realtime_data", value)

                // Every RegionApi in instances follows the switch, not only the selected region's.
                for (regionApi in RegionApi.instances.values) {
                    regionApi.chain.setHandlersEnabled(value)
                }

                val fragment = activity.currentFragment
                // When there is no current fragment, no banner is refreshed.
                fragment?.updateBanner()

                // This works out to realtimeEnabled && !show_realtime_data, the same rule the view
                // model applies at start, so a region without realtime never shows offline mode
                // even after the switch is checked.
                viewModel.offlineMode.value = !(!RegionApi.get(viewModel.selectedRegionId).realtimeEnabled || App.getInstance().prefs.getBoolean("show_realtime_data", true))
            }
        }
    }
}
