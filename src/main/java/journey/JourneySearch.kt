/*
 * Contract for running a journey search from a time, time mode, two places and a search type,
 * reporting to an attached JourneyListener.
 */
package journey

import trip.options.TimeMode
import trip.options.SearchTimeType
import transit.model.Place

interface JourneySearch {

    fun startSearch(timestamp: Long, timeMode: TimeMode, origin: Place, destination: Place, searchType: SearchTimeType)

    fun hasResults(): Boolean

    fun setListener(listener: JourneyListener?)

    fun isRunning(): Boolean

    fun configure()

    fun fetchAdditionalDataIfNeeded()

    fun reset()

    fun destroy()
}
