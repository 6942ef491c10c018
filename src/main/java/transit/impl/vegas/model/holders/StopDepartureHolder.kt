/*
 * Holds a stop's departure array and its count as readable properties, built through a constructor
 * that @Keep keeps.
 */
package transit.impl.vegas.model.holders

import androidx.annotation.Keep
import transit.impl.vegas.model.NativeStopTime

class StopDepartureHolder @Keep constructor(
    @JvmField
    val departures: Array<NativeStopTime>,
    val departureCount: Int,
    stopIndex: Int,
    scheduledArrival: Int,
    scheduleStale: Boolean,
    realtimeProviderUsed: Boolean,
)
