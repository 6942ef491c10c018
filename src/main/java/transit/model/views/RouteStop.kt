/*
 * Parcelable pairing of a route id with a native stop, a stop index and a depot flag.
 */
package transit.model.views

import android.os.Parcelable

import transit.impl.vegas.model.NativeStop

public interface RouteStop : Parcelable{
	public fun getStopIndex(): Int
	public fun getRouteId(): Int

	public fun getNativeStop(): NativeStop
	public fun isDepot(): Boolean
}
