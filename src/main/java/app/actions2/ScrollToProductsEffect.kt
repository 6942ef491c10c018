/*
 * Emits one Unit into the view model's scrollToProductsEvents from a coroutine.
 */
package app.actions2

import hu.torsalor.menetrend.ui.secondary.billing.DonationViewModel

internal suspend fun ScrollToProductsEffect(viewModel: DonationViewModel) {
    viewModel.scrollToProductsEvents.emit(Unit)
}
