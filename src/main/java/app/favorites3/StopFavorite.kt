/*
 * Models a favorite made of one or more stops, each stored as a native id, an optional GTFS id and
 * a position, and converts it to and from JSON. The parser rebuilds typed StopId values from the
 * database on every read; when the bind info reports stale data it first re-matches each stop, by
 * GTFS id where possible and by nearest position otherwise, before resolving them. Validity
 * depends only on whether any stop resolved.
 */
package app.favorites3

import app.favorites2.BindInfo
import app.feed.ids.StopId
import app.transit.simple.Location2
import app.net.response.MapFeedUtils
import org.json.JSONArray
import org.json.JSONObject
import app.util3.PointEquality.Companion.getIntArray
import app.util3.PointEquality.Companion.getStringArray
import app.util3.PointEquality.Companion.putIntArray
import app.util3.PointEquality.Companion.putStringArray
import transit.model.Location

class StopFavorite(
	val base: CommonProperties,
	val stopIds: ArrayList<StopId>,
	val nativeStopIds: IntArray,
	val gtfsStopIds: Array<String?>?,
	val stopLocations: Array<Location>
): Favorite {

	override val type: String = "stop"

	override val isValid: Boolean
		get() = valid

	override val commonProperties: CommonProperties
		get() = base

	override fun writeTo(json: JSONObject) {
		base.writeToJson(json)

		// Value: IntArray
		json.putIntArray("stop_ids", nativeStopIds)
		// Value: Array<String>?
		val gtfsStopIds = gtfsStopIds
		if (gtfsStopIds == null) {
			// A null array is written as an explicit JSON null so that the parser's isNull check
			// restores it as null instead of trying to read an array.
			json.put("stop_gtfs_ids", JSONObject.NULL)
		} else {
			json.putStringArray("stop_gtfs_ids", gtfsStopIds)
		}
		// Value: Array<Location>
		json.put("stop_locations", JSONArray().apply {
			stopLocations.forEach { location ->
				put(JSONObject().apply {
					put("latitude", location.latitude)
					put("longitude", location.longitude)
				})
			}
		})
	}

	/**
	 * True when at least one native id still maps to a stop in the database at parse time.
	 */
	val valid = stopIds.isNotEmpty()

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is StopFavorite) return false

		if (base != other.base) return false
		if (stopIds != other.stopIds) return false
		if (!nativeStopIds.contentEquals(other.nativeStopIds)) return false
		// The nullable-array overload of contentEquals treats two null arrays as equal, consistent
		// with the 0 hash used for null below.
		if (!gtfsStopIds.contentEquals(other.gtfsStopIds)) return false
		if (!stopLocations.contentEquals(other.stopLocations)) return false

		return true
	}

	override fun hashCode(): Int {
		var result = base.hashCode()
		result = 31 * result + stopIds.hashCode()
		result = 31 * result + nativeStopIds.contentHashCode()
		result = 31 * result + (gtfsStopIds?.contentHashCode() ?: 0)
		result = 31 * result + stopLocations.contentHashCode()
		return result
	}

	override fun toString(): String {
		return "StopFavorite(" +
			"base=$base, " +
			"stopIds=$stopIds, " +
			"nativeStopIds=${nativeStopIds.contentToString()}, " +
			"gtfsStopIds=${gtfsStopIds?.contentToString()}, " +
			"stopLocations=${stopLocations.contentToString()}" +
			")"
	}

	companion object {
		val PARSER6 = StopFavoriteParser()
	}

	class StopFavoriteParser: FavoriteParser<Favorite> {
		override fun parse(json: JSONObject, bindInfo: BindInfo): Favorite {
			// Read everything

			// Value: IntArray
			var nativeStopIds = json.getIntArray("stop_ids")
			// Value: Array<String>?
			val gtfsStopIds = json.takeIf { !it.isNull("stop_gtfs_ids") }
				?.getStringArray("stop_gtfs_ids")
			// Value: Array<Location>
			val transitLocations = json.getJSONArray("stop_locations").let { locations ->
				val count = locations.length()
				// Filled slot by slot, since the size is known only from the JSON array;
				// requireNoNulls below then narrows the element type.
				arrayOfNulls<Location>(size = count)
					.apply {
						repeat(count) { locationIndex ->
							locations.getJSONObject(locationIndex).run {
								val latitude = getDouble("latitude")
								val longitude = getDouble("longitude")
								this@apply[locationIndex] = Location2(
									x = longitude,
									y = latitude
								)
							}
						}
					}
			}
			val locations = transitLocations.requireNoNulls()

			// When stale, match the favorite with the latest transit info.

			if (bindInfo.isStale()) {
				val matchedStopIds = arrayListOf<Int>()
				val database = bindInfo.database
				// GTFS ids are used only when they pair up one-to-one with the positions; for
				// example 3 positions with 2 GTFS ids fall back to nearest-stop matching for all
				// three.
				if ((gtfsStopIds != null) &&
					(gtfsStopIds.size == locations.size)
				) {
					repeat(times = locations.size) { stopIndex ->
						(gtfsStopIds[stopIndex]?.let {
							MapFeedUtils.parseFeedId(database.feedId, it)
						}?.let {
							database.getStopForGtfsId(stopId = it)
						} ?: database.getNearestStop(
							lat = locations[stopIndex].latitude,
							lng = locations[stopIndex].longitude
						)).run { matchedStopIds.addNotNull(this?.nativeId) }
					}
				} else {
					for (location in locations) {
						matchedStopIds.addNotNull(
							database.getNearestStop(lat = location.latitude,lng = location.longitude)?.nativeId
						)
					}
				}
				// The rematched ids replace the stored ones, while positions and GTFS ids are kept
				// as read, so the written favorite keeps the original positions.
				nativeStopIds = matchedStopIds
					.toIntArray()
			}

			// Ids the database cannot resolve are dropped, so stopIds may be shorter than
			// nativeStopIds.
			val stopIds = bindInfo.database
				.getStopsByIds(nativeStopIds)
				.mapNotNull { it?.id }

			// Read everything from base

			return StopFavorite(
				base = json.parseCommonProperties(),
				stopIds = arrayListOf(*stopIds.toTypedArray()),
				nativeStopIds = nativeStopIds,
				gtfsStopIds = gtfsStopIds,
				stopLocations = locations
			)
		}
	}
}
