package journey

import search.TimeMode
import search.SearchTimeType
import transit.model.Place

interface JourneySearch {

    /**
     * The timestamp is interpreted according to timeMode and searchType.
     */
    fun startSearch(timestamp: Long, timeMode: TimeMode, origin: Place, destination: Place, searchType: SearchTimeType)

    fun isFinished(): Boolean

    /**
     * Passing null detaches the current listener.
     */
    fun setListener(listener: JourneyListener?)

    fun isRunning(): Boolean

    fun pause()

    fun resume()

    fun reset()

    fun destroy()
}
