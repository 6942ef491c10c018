/*
 * States of the donation screen, starting at Loading in DonationActivity. Only Ready carries
 * purchase data: subscription options, an optional announcement config and an optional offline
 * trial end date.
 */
package hu.torsalor.menetrend.ui.secondary.billing

import app.actions2.SubscriptionOptions
import hu.torsalor.menetrend.config.entities.app.IapAnnouncementConfig

sealed class PurchaseState {
    data object Loading : PurchaseState()
    data object UnsupportedDevice : PurchaseState()
    data class UnsupportedApp(
        val previouslyPurchased: Boolean = false,
    ) : PurchaseState()

    data class Ready(
        val announcementConfig: IapAnnouncementConfig?,
        val options: SubscriptionOptions,
        val offlineTrialEndDate: Long?,
    ) : PurchaseState()
    data object Thanks : PurchaseState()
}
