package requests

import app.routing.TripPlanConfig
import transit.model.Place

/**
 * A trip plan from [from] to [to] at [dateTime] (epoch seconds). [regional] is 1 for local
 * services only, 2 for local and regional, 3 for regional only; [timeType] 3 plans by arrival
 * time. [maxTransfers] is the 5 that the online planner is always sent; [maxItineraries] 0 or
 * less returns every itinerary.
 */
data class RoutePlanRequest @JvmOverloads constructor(
    val from: Place,
    val to: Place,
    val dateTime: Long,
    val regional: Int,
    val config: TripPlanConfig,
    val timeType: Int = 0,
    val maxTransfers: Int = 5,
    val maxItineraries: Int = 0,
) : TransitRequest()
