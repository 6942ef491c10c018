package app.steps

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import app.compose.runtime.ComposerUtils
import app.compose.runtime.toStateFlowRef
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
    val screen: MainRoutes.RouteScreen,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * The summary is built once, from the path held by the screen when this model is created.
     */
    val summary = run {
        val excerptSteps = mutableListOf<ExcerptStep>()
        val path = screen.path
        val segments = path.segments
        segments.forEachIndexed { segmentIndex, segment ->
            if (segment is RouteLegSegment) {
                excerptSteps += ExcerptStep.Transit(segment.line().route)
            } else if (segment.distance > 0) {
                // A segment with positive distance must have at least one step here, or first()
                // and last() throw.
                val from = segment.legs.first()
                val to = segment.legs.last()
                // The walk time runs from leaving the first step to reaching the last, so waits at
                // either end are not counted.
                excerptSteps += ExcerptStep.Walk(
                    meters = segment.distance,
                    durationMillis = to.arrivalTime - from.departureTime,
                    waitTimeMillis = to.departureTime - to.arrivalTime,
                )
            } else if (segment.durationMillis > 0L || segmentIndex > 0 && segmentIndex < segments.size - 1) {
                excerptSteps += ExcerptStep.Wait(durationMillis = segment.endTime - segment.startTime)
            }
        }
        // The Chill step appears only when the path is empty or is one segment with no distance
        // and no duration. When the list is empty, || stops evaluation before first() runs.
        if (segments.size == 0 || segments.size == 1
            && segments.first().let { it.distance == 0L && it.durationMillis == 0L }
        ) {
            excerptSteps += ExcerptStep.Chill
        }

        ItineraryExcerpt(
            startTime = path.startTime,
            endTime = path.endTime,
            distance = path.distance,
            duration = path.duration,
            isPartial = path.isReversed,
            categories = path.segmentGroup,
            steps = excerptSteps,
        )
    }.toStateFlowRef(ComposerUtils.defaultPolicy)

    companion object {
        // Steps that are not stops take the name of the path's matching end or start place.
        private fun PathInfo.displayName(step: RouteStep): String? {
            // Stops always keep their own name. The end place is checked before the start, so its
            // name wins when both match.
            if (step is Stop) return step.place.name
            val end = endPlace()
            val start = startPlace
            if (end != null && PlaceUtils.isSamePlace(step.place, end)) return end.name
            if (start != null && PlaceUtils.isSamePlace(step.place, start)) return start.name
            return step.place.name
        }
    }

    val details = run {
        val legs = mutableListOf<Leg>()
        val path = screen.path
        for (segment in path.segments) {
            if (segment is RouteLegSegment) {
                val routeSegmentSteps = segment.legs

                // A headsign lookup is made only for a native line whose first step is a Stop. The
                // cast below reads that same first step, so it cannot fail.
                val tripId = routeSegmentSteps.firstOrNull()?.let { firstStop ->
                    if (firstStop.place is Stop && segment.line() is NativeRouteLine) {
                        DatabaseProvider.getDatabase(screen.region)
                            .getHeadsignAt(segment.line().nativeId, (segment.legs.first().place as Stop).nativeId)
                    } else {
                        null
                    }
                }

                val leg = Leg.MovingLeg.TransitLeg(
                    route = segment.line().route,
                    tripIdentifier = tripId,
                    duration = segment.endTime - segment.startTime,
                    passedStops = routeSegmentSteps.mapIndexedNotNull { index, step ->
                        if (index == 0 || index == routeSegmentSteps.lastIndex) {
                            // The first and last stops are not intermediate stops.
                            return@mapIndexedNotNull null
                        }

                        Leg.MovingLeg.TransitLeg.IntermediateStop(
                            place = step.place,
                            name = step.place.name,
                            arrivalTime = step.arrivalTime,
                            departureTime = step.departureTime,
                            isRealtime = step.isRealtime,
                            isTransit = step.isTransit,
                            isOnDemand = step.mode == PickupMode.ARRANGE_BY_PHONE
                                    || step.arrangement == Direction.ARRANGE_BY_PHONE,
                        )
                    },
                    fare = segment.fare,
                    carLayout = segment.carLayout,
                    isFirstDoorOpeningMode = segment.isFirstDoorBoarding,
                    isReservationNeeded = segment.isBookingRequired,
                    alerts = segment.alerts(),
                    segment = segment,
                    boarding = run {
                        // The boarding point is always the first step, so a transit segment must
                        // have at least one step.
                        val step = routeSegmentSteps.first()
                        Leg.MovingLeg.TransitLeg.IntermediateStop(
                            place = step.place,
                            name = step.place.name,
                            arrivalTime = step.arrivalTime,
                            departureTime = step.departureTime,
                            isRealtime = step.isRealtime,
                            isTransit = step.isTransit,
                            isOnDemand = step.mode == PickupMode.ARRANGE_BY_PHONE
                                    || step.arrangement == Direction.ARRANGE_BY_PHONE,
                        )
                    },
                )

                legs.add(leg)

            } else if (segment.legs.size > 1) {
                val firstStep = segment.legs.first()
                val lastStep = segment.legs.last()

                legs.add(Leg.StopPoint(
                    place = firstStep.place,
                    name = path.displayName(firstStep),
                    arrivalTime = firstStep.arrivalTime,
                    departureTime = firstStep.departureTime,
                    isRealtime = firstStep.isRealtime,
                    isTransit = firstStep.isTransit,
                    isOnDemand = firstStep.mode == PickupMode.ARRANGE_BY_PHONE
                            || firstStep.arrangement == Direction.ARRANGE_BY_PHONE,
                    isFirstDoorOpeningMode = firstStep.isFirstDoorBoarding,
                ))

                legs.add(Leg.MovingLeg.WalkLeg(
                    distance = segment.distance,
                    duration = lastStep.arrivalTime - firstStep.departureTime,
                    mapData = StaticMapBuilder().apply { addSegment(segment) }
                        .let { StaticMapData(it.polylines, it.markers, it.bounds) },
                ))

                legs.add(Leg.StopPoint(
                    place = lastStep.place,
                    name = path.displayName(lastStep),
                    arrivalTime = lastStep.arrivalTime,
                    departureTime = lastStep.departureTime,
                    isRealtime = lastStep.isRealtime,
                    isTransit = lastStep.isTransit,
                    isOnDemand = lastStep.mode == PickupMode.ARRANGE_BY_PHONE
                            || lastStep.arrangement == Direction.ARRANGE_BY_PHONE,
                    isFirstDoorOpeningMode = lastStep.isFirstDoorBoarding,
                ))

            } else {
                // Single input stop point
                val step = segment.legs.first()
                legs.add(Leg.StopPoint(
                    place = step.place,
                    name = path.displayName(step),
                    arrivalTime = step.arrivalTime,
                    departureTime = step.departureTime,
                    isRealtime = step.isRealtime,
                    isTransit = step.isTransit,
                    isOnDemand = step.mode == PickupMode.ARRANGE_BY_PHONE
                            || step.arrangement == Direction.ARRANGE_BY_PHONE,
                    isFirstDoorOpeningMode = step.isFirstDoorBoarding,
                ))
            }
        }

        // This map covers every segment, separately from the per-walk maps built above.
        val statusData = StaticMapBuilder().apply { path.segments.forEach(this::addSegment) }
            .let { StaticMapData(it.polylines, it.markers, it.bounds) }

        ItineraryData(
            legs = legs,
            mapData = statusData,
            isPartial = path.isReversed,
        )
    }.toStateFlowRef(ComposerUtils.defaultPolicy)
}
