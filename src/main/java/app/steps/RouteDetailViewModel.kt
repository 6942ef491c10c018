/*
 * Turns the path passed in the screen arguments into two Compose state values: a compact summary
 * of transit, walk and wait steps, and a detailed list of rows with stops, transit legs, walking
 * legs and static map data. Both are built once, when the view model is constructed, by walking
 * path.getSegments() in order. Building the details queries the region database for headsigns, so
 * construction does that lookup too. The companion helper picks display names for places that are
 * not stops. Each result is wrapped in mutableStateOf with structural equality, so setting an
 * equal value does not notify readers.
 */
package app.steps

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.structuralEqualityPolicy
import geo.PlaceUtils
import app.staticmap.StaticMapBuilder
import app.staticmap.StaticMapData
import app.transit.data.RouteSegment.RouteLegSegment
import app.transit.data.RouteStep
import app.transit.types.Direction
import app.transit.types.PickupMode
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import hu.torsalor.menetrend.ui.main.MainRoutes
import itinerary.ItineraryData
import itinerary.ItineraryExcerpt
import itinerary.ItineraryExcerpt.ExcerptStep
import itinerary.Leg
import transit.impl.vegas.model.NativeRouteLine
import transit.model.PathInfo
import transit.model.Stop

class RouteDetailViewModel(
    val screen: MainRoutes.PathArgs,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Gives each segment at most one excerpt step. Transit segments become Transit steps, segments
     * with positive distance become Walk steps, and the remaining zero-distance segments may
     * become Wait steps.
     */
    val summary = run {
        val excerptSteps = arrayListOf<ExcerptStep>()
        val path = screen.info
        val segments = path.getSegments()
        segments.forEachIndexed { segmentIndex, segment ->
            if (segment is RouteLegSegment) {
                excerptSteps += ExcerptStep.Transit(segment.routeLine.route)
            } else if (segment.distance > 0) {
                // first() and last() throw on an empty leg list, so a walking segment needs at
                // least one leg. For example, if the first leg departs at 0 ms and the last leg
                // arrives at 420000 and departs at 600000, walkTime is 420000 and waitTime is
                // 180000.
                val from = segment.legs.first()
                val to = segment.legs.last()
                excerptSteps += ExcerptStep.Walk(
                    distance = segment.distance,
                    walkTime = to.arrivalTime - from.departureTime,
                    waitTime = to.departureTime - to.arrivalTime,
                )
            } else if (segment.durationMillis > 0L || segmentIndex > 0 && segmentIndex < segments.size - 1) {
                excerptSteps += ExcerptStep.Wait(waitTime = segment.endTime - segment.startTime)
            }
        }
        // Precedence makes this size == 0 || (size == 1 && zero distance && zero duration). In the
        // one-segment case the loop adds nothing, because index 0 is both first and last and the
        // duration is 0, so Chill is the only step.
        if (segments.size == 0 || segments.size == 1
            && segments.first().let { it.distance == 0L && it.durationMillis == 0L }
        ) {
            excerptSteps += ExcerptStep.Chill
        }

        // The totals come straight from the path getters and are not summed from the segments
        // above.
        ItineraryExcerpt(
            startTime = path.getStartTime(),
            endTime = path.getEndTime(),
            distance = path.getDistance(),
            distanceWalked = path.getDuration(),
            isOffline = path.isCancelled(),
            co2Data = path.getSegmentGroup(),
            steps = excerptSteps,
        )
    }.let { mutableStateOf(it, structuralEqualityPolicy()) }

    companion object {
        // Steps that are not stops take the name of the path's matching end or start place.
        private fun PathInfo.displayName(step: RouteStep): String {
            if (step is Stop) return step.place.name
            val end = getEndPlace()
            val start = getStartPlace()
            if (end != null && PlaceUtils.isSamePlace(step.place, end)) return end.name
            if (start != null && PlaceUtils.isSamePlace(step.place, start)) return start.name
            return step.place.name
        }
    }

    /**
     * Each transit segment adds one Transit row. A non-transit segment with two or more legs adds
     * three rows: Stop, Walk, Stop. Any other segment adds one Stop row, so rows keep segment
     * order.
     */
    val details = run {
        val legs = arrayListOf<Leg>()
        val path = screen.info
        for (segment in path.getSegments()) {
            if (segment is RouteLegSegment) {
                val routeSegmentSteps = segment.legs

                // The headsign is looked up only when the first leg's place is a Stop and the
                // route line is a NativeRouteLine, and both casts below rely on that check. It is
                // null for an empty leg list or any other combination.
                val tripId = routeSegmentSteps.firstOrNull()?.let { firstStop ->
                    if (firstStop.place is Stop && segment.routeLine is NativeRouteLine) {
                        DatabaseProvider.getDatabase(screen.regionId)
                            .getHeadsignAt(segment.routeLine.nativeId, (segment.legs.first().place as Stop).nativeId)
                    } else {
                        null
                    }
                }

                val leg = Leg.MovingLeg.Transit(
                    routeBadge = segment.routeLine.route,
                    headsign = tripId,
                    duration = segment.endTime - segment.startTime,
                    intermediateStops = routeSegmentSteps.mapIndexedNotNullTo(ArrayList()) { index, step ->
                        if (index == 0 || index == routeSegmentSteps.lastIndex) {
                            // The first and last stops are not intermediate stops.
                            return@mapIndexedNotNullTo null
                        }

                        // Booking is required if either the pickup mode or the arrangement is
                        // ARRANGE_BY_PHONE.
                        Leg.MovingLeg.Transit.IntermediateStop(
                            place = step.place,
                            name = step.place.name,
                            arrivalTime = step.arrivalTime,
                            departureTime = step.departureTime,
                            isArrivalRealtime = step.isRealtime,
                            isDepartureRealtime = step.isTransit,
                            requiresBooking = step.mode == PickupMode.ARRANGE_BY_PHONE
                                    || step.arrangement == Direction.ARRANGE_BY_PHONE,
                        )
                    },
                    alightingDoor = segment.stopInfo,
                    vehicleLayout = segment.carLayoutHolder,
                    wheelchairAccessible = segment.secondaryFlag,
                    firstDoorBoarding = segment.optionalFlag,
                    bookingDetails = segment.alerts,
                    segment = segment,
                    firstStop = run {
                        // first() throws on an empty leg list, so although the headsign lookup
                        // tolerates no legs, building a Transit row needs at least one.
                        val step = routeSegmentSteps.first()
                        Leg.MovingLeg.Transit.IntermediateStop(
                            place = step.place,
                            name = step.place.name,
                            arrivalTime = step.arrivalTime,
                            departureTime = step.departureTime,
                            isArrivalRealtime = step.isRealtime,
                            isDepartureRealtime = step.isTransit,
                            requiresBooking = step.mode == PickupMode.ARRANGE_BY_PHONE
                                    || step.arrangement == Direction.ARRANGE_BY_PHONE,
                        )
                    },
                )

                legs.add(leg)

            } else if (segment.legs.size > 1) {
                // There are at least two legs here, so the first and last steps are different
                // elements and become separate Stop rows.
                val firstStep = segment.legs.first()
                val lastStep = segment.legs.last()

                legs.add(Leg.Stop(
                    place = firstStep.place,
                    name = path.displayName(firstStep),
                    arrivalTime = firstStep.arrivalTime,
                    departureTime = firstStep.departureTime,
                    isArrivalRealtime = firstStep.isRealtime,
                    isDepartureRealtime = firstStep.isTransit,
                    requiresBooking = firstStep.mode == PickupMode.ARRANGE_BY_PHONE
                            || firstStep.arrangement == Direction.ARRANGE_BY_PHONE,
                    usefulLink = firstStep.tripStop,
                ))

                // The duration runs from the first step's departure to the last step's arrival, so
                // any dwell at the last step is left out. Each walk gets its own fresh builder, so
                // its map holds only this segment.
                legs.add(Leg.MovingLeg.Walk(
                    distance = segment.distance,
                    duration = lastStep.arrivalTime - firstStep.departureTime,
                    mapData = StaticMapBuilder(null).apply { addSegment(segment) }
                        .let { StaticMapData(it.markers, it.polylines, it.attributions) },
                ))

                legs.add(Leg.Stop(
                    place = lastStep.place,
                    name = path.displayName(lastStep),
                    arrivalTime = lastStep.arrivalTime,
                    departureTime = lastStep.departureTime,
                    isArrivalRealtime = lastStep.isRealtime,
                    isDepartureRealtime = lastStep.isTransit,
                    requiresBooking = lastStep.mode == PickupMode.ARRANGE_BY_PHONE
                            || lastStep.arrangement == Direction.ARRANGE_BY_PHONE,
                    usefulLink = lastStep.tripStop,
                ))

            } else {
                // Single input stop point
                val step = segment.legs.first()
                // This branch also runs for a non-transit segment with zero legs, where first()
                // throws, so such segments must carry at least one leg.
                legs.add(Leg.Stop(
                    place = step.place,
                    name = path.displayName(step),
                    arrivalTime = step.arrivalTime,
                    departureTime = step.departureTime,
                    isArrivalRealtime = step.isRealtime,
                    isDepartureRealtime = step.isTransit,
                    requiresBooking = step.mode == PickupMode.ARRANGE_BY_PHONE
                            || step.arrangement == Direction.ARRANGE_BY_PHONE,
                    usefulLink = step.tripStop,
                ))
            }
        }

        // A separate builder receives every segment, transit and walking, so this map covers the
        // whole path, independent of the per-walk maps.
        val statusData = StaticMapBuilder(null).apply { path.getSegments().forEach(this::addSegment) }
            .let { StaticMapData(it.markers, it.polylines, it.attributions) }

        ItineraryData(
            rows = legs,
            mapData = statusData,
            isOffline = path.isCancelled(),
        )
    }.let { mutableStateOf(it, structuralEqualityPolicy()) }
}
