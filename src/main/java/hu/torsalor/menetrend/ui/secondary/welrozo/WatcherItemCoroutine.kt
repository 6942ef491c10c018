package hu.torsalor.menetrend.ui.secondary.welrozo

import androidx.lifecycle.ViewModelLazy
import app.welrozo.WelroZoHelper
import app.welrozo.RouteData
import app.dalvinex.WelroZoViewModel

/**
 * Toggles one route for the view model's current region and suspends until the sync call returns.
 */
suspend fun WatcherItemCoroutine(
    watcherItem: RouteData,
    viewModelLazy: ViewModelLazy<WelroZoViewModel>,
) {
    WelroZoHelper.toggleRoute(viewModelLazy.value.regionId, watcherItem)
}
