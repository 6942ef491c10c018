/*
 * Holds the inputs and progress phase of a journey search in mutable, nullable fields. @JvmField
 * exposes them to Java as plain fields, and Phase maps to integers that can be saved and read
 * back.
 */
package journey

import trip.options.TimeMode
import trip.options.SearchTimeType
import transit.model.Place

class JourneyState {

    @JvmField
    var phase: Phase? = null

    @JvmField
    var source: Place? = null
    @JvmField
    var destination: Place? = null
    @JvmField
    var startTimeMode: TimeMode? = null
    @JvmField
    var pendingStartTimeMode: TimeMode? = null
    @JvmField
    var startTime: Long? = null
    @JvmField
    var transportModes: SearchTimeType? = null

    /**
     * Restores a state that the results screen saved, or starts a new one from its arguments.
     */
    constructor(
        source: Place?,
        destination: Place?,
        startTimeMode: TimeMode?,
        startTime: Long?,
        transportModes: SearchTimeType?,
        phase: Phase?,
        pendingStartTimeMode: TimeMode?
    ) {
        // Every argument is stored as given, with no checks, so any field may stay null.
        this.source = source
        this.destination = destination
        this.startTimeMode = startTimeMode
        this.startTime = startTime
        this.transportModes = transportModes
        this.phase = phase
        this.pendingStartTimeMode = pendingStartTimeMode
    }

    /**
     * These integers are the saved form of a phase. Renumbering them would make fromValue misread
     * or reject states saved before the change.
     */
    enum class Phase(@JvmField val value: Int) {
        INTRO(1),
        IN_PROGRESS(2),
        FINISHED(3);

        companion object {
            /**
             * Reads back a value saved from [value]; an unknown value throws.
             */
            @JvmStatic
            fun fromValue(value: Int): Phase = entries.first { it.value == value }
        }
    }
}
