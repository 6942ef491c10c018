/*
 * Models a favorite tied to one stop and one or more routes with a chosen direction, and converts
 * it to and from JSON. Only native ids, names, a direction helper, the stop position and the stop
 * GTFS id are written; the typed RouteId and StopId values are rebuilt from the database on every
 * parse. When the bind info reports stale data, the parser first re-matches routes by name, the
 * direction by helper or id, and the stop by GTFS id or nearest position, and only then resolves
 * the typed ids.
 */
package app.favorites3

import app.favorites2.BindInfo
import app.favorites2.FavoriteParseException
import app.feed.ids.RouteId
import app.feed.ids.StopId
import app.transit.simple.Location2
import app.net.response.MapFeedUtils
import org.json.JSONObject
import app.util3.PointEquality.Companion.getIntArray
import app.util3.PointEquality.Companion.getStringArray
import app.util3.PointEquality.Companion.optNullableString
import app.util3.PointEquality.Companion.putIntArray
import app.util3.PointEquality.Companion.putStringArray
import transit.model.Location

class RouteFavorite(
	val base: CommonProperties,
	val stopId: StopId?,
	val routeIds: ArrayList<RouteId>,
	val nativeRouteIds: IntArray,
	val nativeStopId: Int,
	val nativeDirectionId: Int,
	val routeNames: Array<String?>,
	val routeLongNames: Array<String?>,
	val routeDescriptions: Array<String?>,
	val directionHelper: String?,
	val stopLocation: Location,
	val stopGtfsId: String?
): Favorite {

	override val type: String = "route"

	/**
	 * Valid only when at least one route and the stop were resolved.
	 */
	override val isValid: Boolean
		get() = valid

	override val commonProperties: CommonProperties
		get() = base

	override fun writeTo(json: JSONObject) {
		base.writeToJson(json)

		// The typed routeIds and stopId are not written; the parser rebuilds them from these
		// native ids.
		json.putIntArray("route_ids", nativeRouteIds)
		json.put("direction_id", nativeDirectionId)
		json.put("stop_id", nativeStopId)
		json.putStringArray("route_names", routeNames)
		json.putStringArray("route_long_names", routeLongNames)
		json.putStringArray("route_descriptions", routeDescriptions)
		json.put("direction_helper", directionHelper)

		// Nested object with latitude and longitude keys, read back by the parser with getDouble.
		json.put("stop_location", JSONObject().apply {
			put("latitude", stopLocation.latitude)
			put("longitude", stopLocation.longitude)
		})

		json.put("stop_gtfs_id", stopGtfsId)
	}

	/**
	 * Computed once at construction from the resolved ids rather than the native ids, so a
	 * favorite whose native ids no longer exist in the database becomes invalid.
	 */
	val valid = routeIds.isNotEmpty() && (stopId != null)

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is RouteFavorite) return false

		if (base != other.base) return false
		if (stopId != other.stopId) return false
		if (routeIds != other.routeIds) return false
		if (!nativeRouteIds.contentEquals(other.nativeRouteIds)) return false
		if (nativeStopId != other.nativeStopId) return false
		if (nativeDirectionId != other.nativeDirectionId) return false
		if (!routeNames.contentEquals(other.routeNames)) return false
		if (!routeLongNames.contentEquals(other.routeLongNames)) return false
		if (!routeDescriptions.contentEquals(other.routeDescriptions)) return false
		if (directionHelper != other.directionHelper) return false
		if (stopLocation != other.stopLocation) return false
		if (stopGtfsId != other.stopGtfsId) return false

		return true
	}

	override fun hashCode(): Int {
		var result = base.hashCode()
		result = 31 * result + (stopId?.hashCode() ?: 0)
		result = 31 * result + routeIds.hashCode()
		result = 31 * result + nativeRouteIds.contentHashCode()
		result = 31 * result + nativeStopId
		result = 31 * result + nativeDirectionId
		result = 31 * result + routeNames.contentHashCode()
		result = 31 * result + routeLongNames.contentHashCode()
		result = 31 * result + routeDescriptions.contentHashCode()
		result = 31 * result + (directionHelper?.hashCode() ?: 0)
		result = 31 * result + stopLocation.hashCode()
		result = 31 * result + (stopGtfsId?.hashCode() ?: 0)
		return result
	}

	override fun toString(): String {
		return "RouteFavorite(" +
			"base=$base, " +
			"stopId=$stopId, " +
			"routeIds=$routeIds, " +
			"nativeRouteIds=${nativeRouteIds.contentToString()}, " +
			"nativeStopId=$nativeStopId, " +
			"nativeDirectionId=$nativeDirectionId, " +
			"routeNames=${routeNames.contentToString()}, " +
			"routeLongNames=${routeLongNames.contentToString()}, " +
			"routeDescriptions=${routeDescriptions.contentToString()}, " +
			"directionHelper=$directionHelper, " +
			"stopLocation=$stopLocation, " +
			"stopGtfsId=$stopGtfsId" +
			")"
	}

	companion object {
		val PARSER3 = RouteFavoriteParser()
	}

	class RouteFavoriteParser: FavoriteParser<Favorite> {
		override fun parse(json: JSONObject, bindInfo: BindInfo): Favorite {

			// Read everything from the json

			var nativeRouteIds = json.getIntArray("route_ids")
			// When the data is not stale these stored values are used unchanged; the stale branch
			// below overwrites them, which is why they are var.
			var nativeDirectionId = json.getInt("direction_id")
			var nativeStopId = json.getInt("stop_id")

			@Suppress("PrivatePropertyName")
			val routeNames = json.getStringArray("route_names")

			@Suppress("PrivatePropertyName")
			val routeLongNames = json.getStringArray("route_long_names")

			@Suppress("PrivatePropertyName")
			val routeDescriptions = json.getStringArray("route_descriptions")

			// An empty helper string is treated as absent, which later lets the stale branch
			// rebuild it from the chosen direction.
			var directionHelper = json.optNullableString("direction_helper")
				?.takeIf { it.isNotEmpty() }

			val stopLocation = json.getJSONObject("stop_location").let {
				val latitude = it.getDouble("latitude")
				val longitude = it.getDouble("longitude")
				// Latitude goes to y and longitude to x; the stale branch reads them back as lat =
				// y and lng = x.
				Location2(y = latitude, x = longitude)
			}

			var stopGtfsId = json.optNullableString("stop_gtfs_id")
				?.takeIf { it.isNotEmpty() }

			// Match the RouteFavorite with the latest data

			if (bindInfo.isStale()) {
				val names = routeNames
				val longNames = routeLongNames
				val descriptions = routeDescriptions
				// The three arrays are indexed in parallel, so their sizes must match; for example
				// sizes 2, 3 and 3 throw with the message Route info size mismatch: 2 3 3.
				if ((names.size != longNames.size) ||
					(longNames.size != descriptions.size)
				) {
					throw FavoriteParseException(
						"Route info size mismatch: ${names.size} ${longNames.size} ${descriptions.size}"
					)
				}
				val matchingRouteIds = arrayListOf<Int>()
				val database = bindInfo.database
				// Each index is matched on its name, trimmed long name and trimmed description
				// together, and the best database route, if any, contributes its native id.
				names.indices.forEach { index ->
					val name = names[index]?.safe ?: ""
					val longName = longNames[index]?.run { trim() }.safe
					val desc = descriptions[index]?.run { trim() }.safe
					val matchingRoute = database
						.getBestMatchingRoute(name, longName, desc)
					matchingRouteIds.addNotNull(matchingRoute?.nativeId)
				}
				// distinct drops repeats, so stored entries matching ids 12, 12 and 40 give the
				// array [12, 40].
				val matchingRouteIdsNt = matchingRouteIds
					.distinct()
					.toIntArray()
				nativeRouteIds = matchingRouteIdsNt

				val matchingDirections = database
					.getDirectionsForRoutes(matchingRouteIdsNt)

				// Find the direction using its helper.

				val matchingDirectionByHelper = directionHelper?.run {
					if (matchingDirections.none()) {
						null
					} else {
						var bestDirection = matchingDirections.first()
						var bestDistance = metric(bestDirection.getLabel() + "#####" + bestDirection.getHeadsign())
						// Linear scan that keeps the direction whose label-and-headsign key gives
						// the smallest metric value, with metric called on the stored helper; on
						// ties the earlier direction stays because the comparison is strict, and
						// with no candidates the result is null.
						for (i in 1..matchingDirections.lastIndex) {
							val dir = matchingDirections[i]
							val currentDistance = metric(dir.getLabel() + "#####" + dir.getHeadsign())
							if (bestDistance > currentDistance) {
								bestDirection = dir
								bestDistance = currentDistance
							}
						}
						bestDirection
					}
				}

				// If a direction helper was not found, ensure the stored direction still exists.
				// Otherwise use the first direction.

				@Suppress("IfThenToElvis")
				val matchingDirectionById = matchingDirectionByHelper ?: if (
					matchingDirections.find { it.getId() == nativeDirectionId } != null
				) {
					matchingDirections.find { it.getId() == nativeDirectionId }
				} else {
					matchingDirections.firstOrNull()
				}
				// Order of choice: helper match, then the stored direction id if a candidate still
				// has it, then the first candidate; with no candidates at all the id becomes -1.
				nativeDirectionId = matchingDirectionById?.getId() ?: -1

				// If using fallback, persist direction helper from selected direction.

				if (directionHelper == null) {
					// Saving the chosen direction's key, built the same way as in the scan above,
					// lets a later stale parse match by helper instead of by id.
					directionHelper = matchingDirectionById?.run {
						getLabel() + "#####" + getHeadsign()
					}
				}

				// Then, update the stop.
				// Try to lookup up the stop id. If that fails, find the stop nearest to the GPS location.

				val nativeStopIdFoundByGtfs = stopGtfsId?.let { gtfs ->
					database.getStopForGtfsId(
						MapFeedUtils.parseFeedId(database.feedId, gtfs)
					)
				}

				// The location search runs only when no GTFS match was found, and it is limited to
				// stops on the matched routes.
				val nativeStopIdFoundByLocation = if (nativeStopIdFoundByGtfs == null) {
					database.getNearestStopOnLine(
						lng = stopLocation.x,
						lat = stopLocation.y,
						lineIds = matchingRouteIdsNt,
						mode = nativeDirectionId
					)
				} else null

				// Fill any empty properties.

				if (stopGtfsId == null) {
					// A missing GTFS id is filled from whichever stop was found, formatted for the
					// current feed, so the next stale parse can look the stop up directly.
					val nativeStop = nativeStopIdFoundByGtfs
						?: nativeStopIdFoundByLocation
					stopGtfsId = nativeStop?.id
						?.let { MapFeedUtils.formatFeedId(database.feedId, it) }
				}

				run {
					val nativeStopIdFound = (nativeStopIdFoundByGtfs ?: nativeStopIdFoundByLocation)?.nativeId
					nativeStopId = nativeStopIdFound.safe
				}
			}

			// Routes the database no longer knows are dropped by mapNotNull, so routeIds may be
			// shorter than nativeRouteIds, and an empty result makes the favorite invalid.
			val routeIds = bindInfo.database
				.getRoutesByIds(nativeRouteIds)
				.mapNotNull { it?.id }
			// A native stop id missing from the database yields null, which also makes the
			// favorite invalid.
			val stopId = bindInfo.database
				.getStop(nativeStopId)
				?.id

			// Read everything from base

			return RouteFavorite(
				base = json.parseCommonProperties(),
				stopId = stopId,
				routeIds = arrayListOf(*routeIds.toTypedArray()),
				nativeRouteIds = nativeRouteIds,
				nativeStopId = nativeStopId,
				nativeDirectionId = nativeDirectionId,
				routeNames = routeNames,
				routeLongNames = routeLongNames,
				routeDescriptions = routeDescriptions,
				directionHelper = directionHelper,
				stopLocation = stopLocation,
				stopGtfsId = stopGtfsId
			)
		}
	}
}
