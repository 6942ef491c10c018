package transit.model

import android.os.Parcelable

/**
 * A point on the map in WGS84 degrees. Stops, places and the device's own position all are one.
 * Parcelable, as the main screens carry places and locations in their arguments (ScreenStateBundle).
 */
public interface Location : Parcelable {
	/**
	 * North latitude and east longitude are positive, as in WGS84 degrees.
	 */
	public val latitude: Double
	public val longitude: Double
}
