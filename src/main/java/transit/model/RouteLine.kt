/*
 * Parcelable route line giving its type, name, native id, route, direction and flags, plus
 * unusual, depot and omitted-stops markers; @Keep preserves it during code shrinking.
 */
package transit.model

import android.os.Parcelable

import androidx.annotation.Keep

import app.transit.data.Route

import enums.LineType

@Keep
public interface RouteLine : Parcelable{
	public fun lineType(): LineType

	public val name: String
	public val nativeId: Int
	public val route: Route
	public val direction: Int
	public val flags: Int
	public val isUnusual: Boolean
	public val isDepot: Boolean
	public val isSomeStopsOmitted: Boolean
}
