package journey

import search.TimeMode
import search.SearchTimeType
import transit.model.Place

class JourneyState {

    /**
     * Null until a search phase has been set.
     */
    var phase: Phase? = null

    var origin: Place? = null
    var destination: Place? = null
    var sourceType: TimeMode? = null
    var targetType: TimeMode? = null
    var departureTimestamp: Long? = null
    var preference: SearchTimeType? = null

    /**
     * Each phase carries a numeric code: 1 for intro, 2 in progress, 3 finished.
     */
    enum class Phase(val code: Int) {
        INTRO(1),
        IN_PROGRESS(2),
        FINISHED(3);

        companion object
    }
}
