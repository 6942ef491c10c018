package app.ui

import androidx.compose.runtime.Composable
import app.billing.ProLevel
import app.billing.BillingManager

object SheetLambdas {
    /**
     * BillingManager.hasProLevel is read each time this lambda composes.
     */
    val contentLambda: @Composable () -> Unit = {
        PremiumComponents.ContentPanel(
            showProSectionForTest = BillingManager.hasProLevel(ProLevel.AD_FREE)
        )
    }
}
