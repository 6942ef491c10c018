package journey

import adapter.items.ItemAdapter

interface JourneyListener {

    /**
     * Lets the listener decline callbacks for an object it does not handle.
     */
    fun accepts(fm: Any): Boolean

    fun attach(view: ResultsView)

    fun setListener(listener: ResultsView)

    /**
     * Adds this listener's sections to the results list and its row delegates to the adapter.
     */
    fun mapForAdapter(adapter: ResultsView.ResultsAdapter, items: ItemAdapter<Any>)
}
