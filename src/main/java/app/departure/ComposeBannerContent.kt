/*
 * Renders the offline purchase banner by giving PurchaseOptions a settings flag taken from billing
 * state and two actions tied to the adapter.
 */
package app.departure

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.ads4.PurchaseOptions
import app.dropdown.NavigateUpOrCloseAction
import app.billing.BillingManager
import app.updates.UpdateAction

@Composable
fun ComposeBannerContent(adapter: OfflineBannerAdapter) {
    val showSettings = BillingManager.offlineTrialEnd == null
    // Both remember(adapter) blocks keep the same action objects across recompositions and rebuild
    // them only when a different adapter is passed in.
    PurchaseOptions(
        Modifier,
        showSettings,
        remember(adapter) { UpdateAction(2, adapter) },
        remember(adapter) { NavigateUpOrCloseAction(1, adapter) },
    )
}
