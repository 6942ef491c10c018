/*
 * Parcelable rectangular area given by top, left, bottom and right doubles.
 */
package transit.model

import android.os.Parcelable

public interface Area : Parcelable{
	public fun getTop(): Double
	public fun getLeft(): Double
	public fun getBottom(): Double
	public fun getRight(): Double
}
