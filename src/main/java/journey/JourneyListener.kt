package journey

import adapter.items.ItemAdapter

interface JourneyListener {

    /**
     * Lets the listener decline callbacks for an object it does not handle.
     */
    fun accepts(fm: Any): Boolean

    fun onResults(resultsAvailable: ResultsView)

    fun onResultsUpdated(resultsUpdated: ResultsView)

    /**
     * The adapter is passed along with the error.
     */
    fun onError(resultError: ResultsView.Error, adapter: ItemAdapter<Any>)
}
