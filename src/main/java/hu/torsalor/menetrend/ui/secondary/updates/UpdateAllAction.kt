/*
 * Starts an update of all content on request: logs "update_all", then hands a fixed UpdateRequest
 * to UpdateWorker's enqueuer.
 */
package hu.torsalor.menetrend.ui.secondary.updates

import analytics.Analytics
import app.dropdown.UpdateViewModel
import hu.torsalor.menetrend.updates.UpdateRequest
import hu.torsalor.menetrend.updates.UpdateWorker

class UpdateAllAction(
    private val viewModel: UpdateViewModel,
) : () -> Unit {
    override fun invoke() {
        Analytics.logUiInteraction("update_all")
        UpdateWorker.Enqueuer.enqueue(
            UpdateRequest(
                true,
                false,
                true,
                null,
                null
            )
        )
    }
}
