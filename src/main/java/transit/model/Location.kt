package transit.model

/**
 * A point on the map in WGS84 degrees. Stops, places and the device's own position all are one.
 */
public interface Location {
	public val latitude: Double
	public val longitude: Double
}
