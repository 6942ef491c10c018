/*
 * Holds walk distance, speed, transfer delay and accessibility settings.
 */
package app.routing

data class TripPlanConfig(
    val maxWalkDistance: Int,
    val walkSpeed: Float,
    val transferDelay: Int,
    val accessibleOnly: Boolean
)
