/*
 * Extends the shared search presenter for offline results by adding a footer row. It accepts
 * direction items and the footer marker, appends the marker after the base items and registers
 * FooterAdapter to draw it.
 */
package app.offline.directions

import android.content.Context
import adapter.items.ItemWrapper
import adapter.items.ItemAdapter
import ui.list.DirectionItem
import app.trip2.SearchPresenter
import donation.OfflinePurchasePrompt
import hu.torsalor.menetrend.R
import journey.ResultsView

/**
 * This constant is matched by identity in accepts and in FooterAdapter, so this same constant must
 * be used as the item.
 */
internal const val OFFLINE_FOOTER_TAG = "OFFLINE_FOOTER_TAG"

internal class OfflineSearchPresenter(
        context: Context,
        dataSource: OfflineDataSource,
        private val offlinePurchaseDelegate: OfflinePurchasePrompt
) : SearchPresenter(context, dataSource, R.string.offline_notes_dialog_title, true) {

    override fun accepts(item: Any): Boolean {
        return item is DirectionItem || item === OFFLINE_FOOTER_TAG
    }

    override fun mapForAdapter(
            builder: ResultsView.ResultsAdapter,
            items: ItemAdapter<Any>
    ) {
        super.mapForAdapter(builder, items)

        items.add(ItemWrapper(OFFLINE_FOOTER_TAG))
        builder.addDelegate(FooterAdapter(this))
    }

    fun release() {
        offlinePurchaseDelegate.release()
    }
}
