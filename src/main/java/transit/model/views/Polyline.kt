/*
 * Parcelable line for drawing: a zoom range, a width, a color, and separate X and Y coordinate
 * arrays.
 */
package transit.model.views

import android.os.Parcelable

public interface Polyline : Parcelable{
	public fun getMinZoom(): Int
	public fun getMaxZoom(): Int
	public fun getWidth(): Int
	public fun getColor(): Int
	public fun getYCoordinates(): DoubleArray
	public fun getXCoordinates(): DoubleArray
}
