package transit.model

import android.os.Parcelable

import androidx.annotation.Keep

import app.transit.data.Route

import enums.LineType

@Keep
public interface RouteLine : Parcelable{
	public fun lineType(): LineType

	public fun getName(): String
	public fun getNativeId(): Int
	public fun getRoute(): Route
	public fun getDirection(): Int
	public fun getFlags(): Int
	public fun isUnusual(): Boolean
	public fun isDepot(): Boolean
	public fun isSomeStopsOmitted(): Boolean
}
