package app.home.region

import android.app.Activity
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout

/**
 * The main drawer's toolbar toggle; MainDrawer overrides onDrawerSlide to move the content along
 * with the drawer. No open and close descriptions are given (0), so the home button keeps its own.
 */
open class DrawerToggle(activity: Activity, drawerLayout: DrawerLayout) :
    ActionBarDrawerToggle(activity, drawerLayout, 0, 0)
