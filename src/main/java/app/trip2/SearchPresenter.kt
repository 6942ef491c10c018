/*
 * Feeds journey search results into a sectioned list adapter. mapForAdapter registers four
 * sections in fixed order, seeds the paths from the host's saved list and sets the first state.
 * addResult appends one path at a time. updateState picks what the state rows show: loading while
 * running with no results, an empty message with the host's summary once stopped with none, and
 * hidden once results exist.
 */
package app.trip2

import android.content.Context
import adapter.items.ItemAdapter
import adapter.items.SectionItems
import adapter.items.ItemWrapper
import adapter.items.LegendHolder
import ui.list.DirectionItem
import ui.list.ItemState
import journey.JourneyListener
import journey.JourneySearch
import journey.ResultsView
import transit.model.PathInfo
import java.util.ArrayList

abstract class SearchPresenter(
    val context: Context,
    host: SearchDataSource,
    initialIndex: Int,
    initialFlag: Boolean
) : JourneyListener {

    var view: ResultsView? = null

    /**
     * Stored as Any, so each use casts it back to SearchDataSource or JourneySearch.
     */
    val host: Any = host

    val stateList = ItemWrapper(DirectionItem(initialIndex, initialFlag))
    val pathList = SectionItems<PathInfo>()
    val pageState = LegendHolder<ItemState>(ItemState.Loading, true)
    val itemState = LegendHolder<Any>()

    override fun attach(view: ResultsView) {
        this.view = view
    }

    override fun setListener(view: ResultsView) = Unit

    override fun mapForAdapter(rv: ResultsView.ResultsAdapter, adapter: ItemAdapter<Any>) {
        adapter.add(stateList)
        adapter.add(pathList)
        adapter.add(pageState)
        adapter.add(itemState)
        val savedPathList = (host as SearchDataSource).getPaths()
        if (!savedPathList.isNullOrEmpty()) {
            @Suppress("UNCHECKED_CAST")
            pathList.setItems(ArrayList(savedPathList as Collection<PathInfo>), null, false)
        } else {
            pathList.setItems(ArrayList(), null, false)
        }
        updateState((host as JourneySearch).isRunning(), !savedPathList.isNullOrEmpty())
    }

    override fun accepts(item: Any): Boolean = item is DirectionItem

    fun addResult(result: PathInfo) {
        val current = pathList.items
        val items: MutableList<PathInfo>
        // the stored list may be read-only, so a mutable copy replaces it before adding
        if (current is MutableList<PathInfo>) {
            items = current
        } else {
            items = current?.toMutableList() ?: ArrayList()
            pathList.items = items
        }
        items.add(result)
        // The new row's index is the last one, so a third result is announced as one item inserted
        // at position 2.
        pathList.getParent()?.onItemRangeInserted(pathList, items.size - 1, 1)
        updateState(true, true)
    }

    open fun onResultsUpdated() = Unit

    fun updateState(isRunning: Boolean, hasResults: Boolean) {

        onResultsUpdated()
	    itemState.setVisible(false)
        if (!hasResults) {
            if (isRunning) {
	            pageState.showItem(ItemState.Loading)
            } else {
                pageState.showItem(ItemState.Empty((host as SearchDataSource).getSummary(context)))
            }
        } else {
	        pageState.setVisible(false)
        }
        // The header spinner shows only when results exist and the search still runs, since the
        // page row covers the no-result loading case.
        stateList.get(0).loading = hasResults && isRunning
        stateList.notifyChanged()
    }
}
