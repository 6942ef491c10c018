package hu.torsalor.menetrend.ui.secondary.welrozo

import androidx.lifecycle.ViewModelLazy
import app.welrozo.WelroZoHelper
import app.dalvinex.WelroZoViewModel

/**
 * Subscribes the view model's region. Reading the lazy value creates the view model if needed.
 */
suspend fun WatcherSyncCoroutine(viewModelLazy: ViewModelLazy<WelroZoViewModel>) {
    WelroZoHelper.subscribe(viewModelLazy.value.regionId)
}
