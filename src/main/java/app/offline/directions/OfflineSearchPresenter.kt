package app.offline.directions

import android.content.Context
import adapter.items.ItemWrapper
import app.items.SearchItems
import app.results.ResultItem
import app.search.SearchPresenter
import donation.OfflinePurchasePrompt
import hu.torsalor.menetrend.R
import journey.ResultsView

internal const val OFFLINE_FOOTER_TAG = "OFFLINE_FOOTER_TAG"

internal class OfflineSearchPresenter(
        context: Context,
        dataSource: OfflineDataSource,
        private val offlinePurchaseDelegate: OfflinePurchasePrompt
) : SearchPresenter(context, dataSource, R.string.offline_notes_dialog_title, true) {

    override fun matchesItem(item: Any): Boolean {
        // The footer tag must match here too, or the footer row added in populateItems would not
        // belong to this presenter.
        return item is ResultItem || item === OFFLINE_FOOTER_TAG
    }

    override fun populateItems(
            builder: ResultsView.Builder,
            items: SearchItems
    ) {
        super.populateItems(builder, items)

        // The footer is added after the base items so it is always the last row.
        items.add(ItemWrapper(OFFLINE_FOOTER_TAG))
        builder.setFooter(FooterAdapter(this))
    }

    override fun release() {
        offlinePurchaseDelegate.release()
    }
}
