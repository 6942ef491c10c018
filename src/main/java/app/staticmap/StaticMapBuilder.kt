/*
 * Collects markers and polylines for a static map from route segments, plus attributions read once
 * from the app config at construction. Each addSegment call appends one circle marker per step and
 * one polyline to the public lists; leg segments use their route colour, others grey.
 */
package app.staticmap

import config.ConfigManager
import maps.Attribution
import maps.Marker
import maps.Polyline
import maps.ThemedColor
import app.transit.data.RouteSegment
import colors.ColorUtils

class StaticMapBuilder(value: Any?) {
	val markers = ArrayList<Marker>()
	val polylines = ArrayList<Polyline>()

	val attributions: List<Attribution>?

	/** The value is not used: the trip screen passes null, the route detail screen nothing. */
	constructor() : this(null)

	init {
		val attributions = ConfigManager.getAppConfig().maps.mapbox.attributions
		// Null rather than an empty list when the config has no attributions; otherwise each entry
		// is copied with its text and optional url localized.
		this.attributions = if (attributions == null || attributions.isEmpty()) {
			null
		} else {
			ArrayList<Attribution>(attributions.size).apply {
				for (attr in attributions) {
					add(Attribution(attr.id, attr.text.localize(), attr.url?.localize()))
				}
			}
		}
	}

	fun addSegment(segment: RouteSegment) {
		// Draw markers on route steps
		val themedLineColor = when (segment) {
			is RouteSegment.RouteLegSegment ->
				ColorUtils.getRouteColor(segment.routeLine.route, 255).let { ThemedColor(it, it) }
			else -> ThemedColor(0xff999999.toInt(), 0xff999999.toInt())
		}
		val circleStyle = Marker.CircleStyle(2.5f, ThemedColor(0xffffffff.toInt(), 0x33333333), themedLineColor)
		val steps = segment.legs
		for (step in steps) {
			this.markers.add(Marker(step.place.latitude, step.place.longitude, circleStyle, 5))
		}

		// Draw line
		val spLat = segment.pathPoints.takeIf { it.isNotEmpty() }
		// Without path points the line joins the step places directly; with points [47.5, 19.0,
		// 47.6, 19.1] the shape gives latitudes [47.5, 47.6] and longitudes [19.0, 19.1].
		if (spLat == null) {
			val coordsLat = ArrayList<Double>()
			val coordsLon = ArrayList<Double>()
			for (step in steps) {
				coordsLat.add(step.place.latitude)
				coordsLon.add(step.place.longitude)
			}
			this.polylines.add(Polyline(themedLineColor, coordsLat, coordsLon))
		} else {
			// The shape points come as latitude, longitude pairs.
			this.polylines.add(Polyline(themedLineColor, spLat.filterIndexed { i, _ -> i % 2 == 0 }, spLat.filterIndexed { i, _ -> i % 2 == 1 }))
		}
	}
}
