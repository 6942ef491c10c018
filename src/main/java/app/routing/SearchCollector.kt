/*
 * Gathers PathInfo results from one path search at a time through the SearchListener callbacks.
 * onSearchStarted must come first: it resets the list and the code. Results then accumulate until
 * onSearchFinished stores the final code. Calls out of this order throw IllegalStateException.
 */
package app.routing

import transit.model.PathInfo

class SearchCollector : PathFinder.SearchListener {
    private var searching: Boolean = false
    private var results : ArrayList<PathInfo>? = null
    var resultCode: Int? = null
        private set

    override fun onSearchResult(pathFinder: PathFinder, result: PathInfo) {
        if (!searching)
            throw IllegalStateException("onSearchResult was called but no search is in progress")
        // Not null here, because onSearchStarted set it before searching became true.
        results!!.add(result)
    }

    override fun onSearchStarted(pathFinder: PathFinder) {
        // Search must be finished before a new one can be started
        if (searching)
            throw IllegalStateException("A search is already in progress in onSearchStarted. Did you assign this helper to multiple path finders?")
        searching = true
        results = ArrayList()
        resultCode = null
    }

    override fun onSearchFinished(pathFinder: PathFinder, resultCode: Int) {
        if (!searching)
            throw IllegalStateException("onSearchFinished was called but no search is in progress")
        searching = false
        this.resultCode = resultCode
    }

    fun isSearching() = searching

    fun getResults() = results
}
