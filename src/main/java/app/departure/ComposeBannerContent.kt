package app.departure

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.ads4.PurchaseOptions
import app.dropdown.NavigateUpOrCloseAction
import app.offline.OfflineManager
import app.updates.UpdateAction

@Composable
fun ComposeBannerContent(adapter: OfflineBannerAdapter) {
    // The settings option is offered only while no offline trial end is recorded.
    val showSettings = OfflineManager.offlineTrialEnd == null
    // The actions are remembered per adapter and survive recomposition.
    PurchaseOptions(
        null,
        showSettings,
        remember(adapter) { UpdateAction(2, adapter) },
        remember(adapter) { NavigateUpOrCloseAction(1, adapter) },
    )
}
