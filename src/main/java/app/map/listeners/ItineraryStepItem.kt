/*
 * Pairs a step with its leg, so the step adapter can read the leg's mode.
 */
package app.map.listeners

import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SimpleItineraryLeg
import hu.torsalor.menetrend.transitx.simple_trip_plans.entities.SimpleItineraryStep

class ItineraryStepItem(
    val leg: SimpleItineraryLeg,
    val step: SimpleItineraryStep
)
