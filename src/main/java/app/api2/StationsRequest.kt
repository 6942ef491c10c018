package app.api2

/**
 * The area whose mobility stations the map asks for: a centre and the spans either side of it, in
 * degrees, and a vehicle mode, or null for stations of every kind.
 */
data class StationsRequest(
    val centerLat: Double,
    val centerLon: Double,
    val latSpan: Double,
    val lonSpan: Double,
    val mode: String?,
)
