/*
 * Parcelable direction with an integer id, an optional label and an optional headsign.
 */
package transit.model.views

import android.os.Parcelable

public interface RouteDirection : Parcelable{
	public fun getId(): Int
	public fun getLabel(): String?
	public fun getHeadsign(): String?
}
