package app.ui

import androidx.compose.runtime.Composable
import app.billing.ProLevel
import app.billing.BillingManager

object SheetLambdas {
    /**
     * BillingManager.currentProLevel is read each time this lambda composes.
     */
    val contentLambda: @Composable () -> Unit = {
        PremiumComponents.ContentPanel(
            showProSectionForTest = BillingManager.currentProLevel.includesTier(ProLevel.AD_FREE)
        )
    }
}
