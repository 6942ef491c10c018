/*
 * Shows live transit vehicles on the map as one GeoJSON source drawn by three layers: dots at
 * middle zoom, and bearing arrows plus route-name icons from zoom 14 or for listed trips and
 * routes. refreshData copies the filter fields and camera, cancels any running build and launches
 * buildRenderData in the background; that fetches vehicles through the region's request chain,
 * rebuilds vehiclesById, draws missing bitmaps and hands them to publish, which updates the style
 * and reschedules MSG_REFRESH in 10 s. shouldRefresh compares the camera and filters with
 * renderInfo from the last publish to decide whether a camera move needs a new build. A tapped
 * vehicle gets an info window that MSG_SELECTED_REFRESH moves to its latest position each second.
 */
package app.map3

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.os.Message
import android.text.TextPaint
import analytics.Analytics
import colors.ColorUtils
import handler.MainHandler
import app.map.RouteMapFragment
import app.infowindow.InfoWindowListener
import app.infowindow.InfoWindowHandle
import app.infowindow.InfoWindowOptions
import app.api.RegionApi.RegionRegistry
import requests.TransitRequest
import requests.VehiclesRequest
import app.routing.RequestHandler
import app.routing.RequestOptions
import app.routing.RequestCallback
import app.vehicle.VehiclePopup
import results.TimedResult
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.Layer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.layers.TransitionOptions
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import app.feed.ids.RouteId
import app.feed.ids.Schedule
import app.feed.ids.VehicleId
import app.transit.data.Vehicle
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.math.roundToInt

/**
 * Receives its own delayed MSG_REFRESH and MSG_SELECTED_REFRESH messages through
 * MainHandler.Callback.
 */
class VehicleLayer(regionId: String, controller: RouteMapFragment) :
	MapLayer(controller), MainHandler.Callback {

	/**
	 * With this true and zoom at least 12, vehicles are loaded by map area; it is read only when a
	 * build starts or the camera moves, so a change shows on the next refresh.
	 */
	var allVehiclesVisible = false
	/**
	 * Used only when the area request does not apply, and ahead of routeList.
	 */
	var tripList: ArrayList<Schedule>? = null
	var routeList: List<RouteId>? = null

	/**
	 * The inputs a published build was made for; shouldRefresh compares them with the current
	 * fields and camera.
	 */
	data class RenderInfo(
		val allVehiclesVisible: Boolean,
		val routeIds: List<RouteId>?,
		val tripIds: List<Schedule>?,
		val zoom: Double,
		val bounds: Bounds
	)

	private val handler = MainHandler(this)
	private val iconCache = VehicleIconCache()
	/**
	 * Runs the VehiclesRequest of each build; onDetach cancels the last one through it.
	 */
	private val iconCacheHelper: RequestHandler =
		RegionRegistry[regionId].chain
	/**
	 * Ids of images already added to the style, so publish adds each id once and onDetach can
	 * remove them all.
	 */
	private val layerIds = mutableSetOf<String>()
	private var vehicleSource: GeoJsonSource? = null
	private var selectedMarker: InfoWindowHandle? = null
	private var refreshJob: Job? = null
	private var selectedId: VehicleId? = null
	/**
	 * onCameraUpdate closes the popup when the zoom drops below this; 0.0 keeps it open at any
	 * zoom.
	 */
	private var selectedZoom: Double = 0.0
	private var renderInfo: RenderInfo? = null
	/**
	 * Last fetched data; its bounds and time decide the next area request's maxAge.
	 */
	private var lastDataInfo: DataInfo? = null
	/**
	 * Last enqueued request, cancelled in onDetach.
	 */
	private var cachedRender: TransitRequest? = null

	data class RenderData(
		val icons: Map<String, Bitmap>,
		val features: FeatureCollection
	)

	data class RenderResult(
		val data: RenderData,
		val info: RenderInfo
	)

	private data class DataInfo(
		val vehicles: List<Vehicle>,
		val bounds: Bounds,
		val zoom: Double,
		val serverTimeInMillis: Long
	)

	/**
	 * The source and layer ids here must match those removed in onDetach and listed in
	 * getTrackedIds; a new style has none of the earlier images, so layerIds starts empty.
	 */
	override fun onAttach(mapAttachment: AttachInfo) {
		val name = "x-data-vehicles"
		val source = GeoJsonSource(name)
		val style = mapAttachment.style
		style.addSource(source)
		vehicleSource = source

		vehiclesById.clear()
		layerIds.clear()

		// dots: only in the all-vehicles view (v != 1), between zoom 12 and 14
		val dotsLayer = CircleLayer("x-layer-vehicles-dots", name)
		/**
		 * Vehicles with v 1 never get a dot; any other v shows a dot only for zoom 12 up to below
		 * 14, so at zoom 14 a v 0 vehicle switches to the arrow and icon layers.
		 */
		val dotsFilter = Expression.match(
			Expression.get("v"),
			Expression.ExpressionLiteral(1),
			Expression.ExpressionLiteral(false),
			Expression(
				"all",
				Expression(">=", Expression.zoom(), Expression.ExpressionLiteral(12f)),
				Expression("<", Expression.zoom(), Expression.ExpressionLiteral(14f))
			)
		)
		dotsLayer.setFilter(dotsFilter)
		/**
		 * Both sizes grow linearly with zoom: at zoom 13 the radius is 1.5 + 2.5 × 0.5 = 2.75 and
		 * the stroke 0.5.
		 */
		dotsLayer.setProperties(
			PropertyFactory.circleRadius(
				Expression.interpolate(
					Expression.linear(), Expression.zoom(),
					Expression.stop(12f, 1.5f), Expression.stop(14f, 4f)
				)
			),
			PropertyFactory.circleColor(Expression.toColor(Expression.get("c1"))),
			PropertyFactory.circleStrokeColor(Expression.toColor(Expression.get("c2"))),
			PropertyFactory.circleStrokeWidth(
				Expression.interpolate(
					Expression.linear(), Expression.zoom(),
					Expression.stop(12f, 0.25f), Expression.stop(14f, 0.75f)
				)
			)
		)
		style.addLayer(dotsLayer)

		// arrows: always for selected vehicles (v == 1), otherwise from zoom 14
		val arrowsLayer = SymbolLayer("x-layer-vehicles-arrows", name)
		arrowsLayer.setFilter(
			Expression.match(
				Expression.get("v"),
				Expression.ExpressionLiteral(1),
				Expression.ExpressionLiteral(true),
				Expression(">=", Expression.zoom(), Expression.ExpressionLiteral(14f))
			)
		)
		/**
		 * Zero duration and delay, so replaced features do not fade in.
		 */
		arrowsLayer.setIconOpacityTransition(TransitionOptions(0, 0, false))
		/**
		 * Overlap and placement are ignored so every vehicle is drawn even when symbols collide;
		 * map alignment turns the arrow with the map so the bearing stays geographic.
		 */
		arrowsLayer.setProperties(
			PropertyFactory.iconOptional(false),
			PropertyFactory.iconAllowOverlap(true),
			PropertyFactory.iconIgnorePlacement(true),
			PropertyFactory.textAllowOverlap(true),
			PropertyFactory.textIgnorePlacement(true),
			PropertyFactory.iconImage(Expression.get("arrow")),
			PropertyFactory.iconAnchor("center"),
			PropertyFactory.iconRotationAlignment("map"),
			// a missing bearing (-1) is drawn unrotated
			PropertyFactory.iconRotate(
				Expression.match(
					Expression.get("o"),
					Expression.ExpressionLiteral(-1),
					Expression.ExpressionLiteral(0),
					Expression.get("o")
				)
			)
		)
		style.addLayer(arrowsLayer)

		// icons: same visibility as the arrows
		val iconsLayer = SymbolLayer("x-layer-vehicles-icons", name)
		iconsLayer.setFilter(
			Expression.match(
				Expression.get("v"),
				Expression.ExpressionLiteral(1),
				Expression.ExpressionLiteral(true),
				Expression(">=", Expression.zoom(), Expression.ExpressionLiteral(14f))
			)
		)
		iconsLayer.setIconOpacityTransition(TransitionOptions(0, 0, false))
		/**
		 * Viewport alignment keeps the route label upright whatever the map rotation.
		 */
		iconsLayer.setProperties(
			PropertyFactory.iconOptional(false),
			PropertyFactory.iconAllowOverlap(true),
			PropertyFactory.iconIgnorePlacement(true),
			PropertyFactory.textAllowOverlap(true),
			PropertyFactory.textIgnorePlacement(true),
			PropertyFactory.iconImage(Expression.get("icon")),
			PropertyFactory.iconAnchor("center"),
			PropertyFactory.iconRotationAlignment("viewport")
		)
		style.addLayer(iconsLayer)
	}


	override fun getTrackedIds(): List<String> =
		listOf("x-layer-vehicles-icons", "x-layer-vehicles-arrows")

	/**
	 * Restarts the 10 s loop that onStop cut and, with a popup open, its one-second loop.
	 */
	override fun onStart(mapAttachment: AttachInfo) {
		refreshData()
		if (selectedMarker != null) {
			updateSelectedMarker()
		}
	}

	/**
	 * Trip and route lists do not depend on the viewport, so camera moves matter only in the
	 * all-vehicles view.
	 */
	override fun onCameraUpdate(mapAttachment: AttachInfo) {
		if (!allVehiclesVisible) {
			return
		}
		shouldRefresh()
		// With selectedZoom 14, zooming out to 13.5 hides the icon the popup belongs to, so the
		// popup is closed.
		if (selectedMarker != null && mapAttachment.map.cameraPosition.zoom < selectedZoom) {
			selectedMarker?.close()
			handler.removeMessages(MSG_SELECTED_REFRESH)
			selectedMarker = null
		}
	}

	/**
	 * A build already running is not cancelled; it still publishes, but publish schedules no new
	 * refresh once the layer is stopped.
	 */
	override fun onStop(mapAttachment: AttachInfo) {
		handler.removeMessages(MSG_REFRESH)
		handler.removeMessages(MSG_SELECTED_REFRESH)
	}

	override fun onDetach(mapAttachment: AttachInfo) {
		handler.removeMessages(MSG_REFRESH)

		val style = mapAttachment.style
		// The style is touched only when fully loaded; the in-memory state below is reset either
		// way.
		if (style.isFullyLoaded) {
			style.removeLayer("x-layer-vehicles-icons")
			style.removeLayer("x-layer-vehicles-arrows")
			style.removeLayer("x-layer-vehicles-dots")
			style.removeSource("x-data-vehicles")
			layerIds.forEach(style::removeImage)
		}
		vehiclesById.clear()
		layerIds.clear()
		iconCache.icons.evictAll()
		iconCache.arrows.evictAll()
		vehicleSource = null
		selectedMarker = null
		lastDataInfo = null

		cachedRender?.let {
			iconCacheHelper.cancel(it)
			cachedRender = null
		}
	}

	override fun handleMessage(msg: Message) {
		when (msg.what) {
			MSG_REFRESH -> refreshData()
			MSG_SELECTED_REFRESH -> updateSelectedMarker()
		}
	}

	/**
	 * Rebuilds the id from the fid and eid properties buildRenderData wrote; a vehicle gone from
	 * vehiclesById still consumes the tap but opens no popup.
	 */
	override fun handleTap(feature: Feature): Boolean {
		Analytics.logUiInteraction("marker_click", "vehicle")
		val id = VehicleId(feature.getStringProperty("fid"), feature.getStringProperty("eid"))
		val vehicle = vehiclesById[id] ?: return true
		selectedId = id
		// v 1 vehicles are drawn at every zoom, so their popup never closes for zoom; others are
		// only drawn from 14.
		selectedZoom = when (feature.getNumberProperty("v").toInt()) {
			1 -> 0.0
			else -> 14.0 // see layer conditions
		}
		selectedMarker = controller.getMapController()?.let { markerManager ->
			val geometry = feature.geometry()!!
			val listener = object : InfoWindowListener {
				override fun onClick() {
					Analytics.logUiInteraction("infowindow_click", "vehicle")
					controller.onVehicleClick(VehiclePopup.placeOf(vehicle))
				}
			}
			val markerStyle = InfoWindowOptions(18f, true)
			markerManager.hide()
			markerManager.show(geometry, listener, markerStyle) { VehiclePopup.create(it, vehicle) }
		}
		// If no popup was made, updateSelectedMarker returns without rescheduling, so the loop
		// stops there.
		handler.sendEmptyMessageDelayed(MSG_SELECTED_REFRESH, 1_000)
		return true
	}

	override fun ownsFeature(feature: Feature): Boolean {
		// Only features this layer created, which carry IDENTIFIER under "magic", are owned by it.
		return feature.getStringProperty("magic") == IDENTIFIER
	}

	/**
	 * Each call reschedules itself in one second; the loop ends only when the layer is stopped or
	 * no marker or id is set.
	 */
	private fun updateSelectedMarker() {
		if (!started) return
		val marker = selectedMarker ?: return
		val vehicleId = selectedId ?: return
		val vehicle = vehiclesById[vehicleId]
		if (vehicle != null) {
			marker.setContent { VehiclePopup.create(it, vehicle) }
			val latitude = vehicle.location?.latitude ?: 0.0
			marker.setLocation(
				Point.fromLngLat(vehicle.location?.longitude ?: 0.0, latitude)
			)
		} else {
			marker.close()
		}
		handler.sendEmptyMessageDelayed(MSG_SELECTED_REFRESH, 1_000)
	}

	/**
	 * Written by the background build and read by handleTap and updateSelectedMarker.
	 */
	private val vehiclesById = ConcurrentHashMap<VehicleId, Vehicle>()

	/**
	 * Picks the request in order: area view at zoom 12 or more, then trip list, then route list,
	 * else none; area view at zoom 11 with a trip list falls through to the trip request.
	 */
	private suspend fun buildRenderData(
		allVehiclesVisible: Boolean,
		tripIds: ArrayList<Schedule>?,
		routeIds: List<RouteId>?,
		zoom: Double,
		bounds: Bounds
	): RenderResult? {
		// Without a context nothing is built and publish leaves the map as it is.
		val context = attachment?.context ?: return null

		val features = mutableListOf<Feature>()
		val icons = mutableMapOf<String, Bitmap>()

		val request = when {
			allVehiclesVisible && zoom >= 12 -> {
				// only changes since the last response are requested for the same bounds
				val maxAge = if (lastDataInfo?.bounds == bounds)
					(lastDataInfo?.serverTimeInMillis ?: 0L) / 1_000
				else
					0L
				VehiclesRequest(
					bounds.centerLat,
					bounds.centerLon,
					bounds.latSpan.coerceAtLeast(1.0),
					bounds.lonSpan.coerceAtLeast(1.0),
					maxAge
				)
			}

			tripIds != null -> {
				VehiclesRequest(tripIds)
			}

			routeIds != null -> {
				VehiclesRequest(routeIds)
			}

			else -> {
				null
			}
		}

		val dataInfo = when {
			// No request gives an empty list, so publish clears every feature and vehiclesById is
			// emptied below.
			request == null ->
				DataInfo(emptyList(), bounds, zoom, 0)

			else ->
				withContext(Dispatchers.Main) {
					// The request is enqueued on the main thread and the coroutine waits until
					// onError or onResult resumes it once.
					suspendCoroutine<DataInfo?> { cont ->
						cachedRender = request
						iconCacheHelper.enqueue(request, object : RequestCallback<VehiclesRequest, TimedResult> {
							override fun onError(request: VehiclesRequest, errorCode: Int) = cont.resume(null)

							// A finished result means nothing changed since maxAge: there is nothing new to render.
							override fun onResult(request: VehiclesRequest, result: TimedResult) = cont.resume(
								if (!result.finished)
									DataInfo(result.entries.orEmpty().filterIsInstance<Vehicle>(), bounds, zoom, result.duration)
								else
									null
							)

							override fun onComplete(request: VehiclesRequest) {}
						}, REQUEST_OPTIONS)
					}
				}
		} ?: return null
		// Set only when data came back; a failed or unchanged answer returns above and keeps the
		// previous value.
		lastDataInfo = dataInfo

		val vehicles = dataInfo.vehicles
		val visibleEntityIds = HashSet<VehicleId>()
		vehicles.forEach { visibleEntityIds += it.id }
		// Drops vehicles missing from this response before the loop below stores the current ones.
		vehiclesById.keys.iterator().let {
			while (it.hasNext()) {
				if (it.next() !in visibleEntityIds)
					it.remove()
			}
		}

		for (vehicle in vehicles) {
			vehiclesById[vehicle.id] = vehicle
			val location = vehicle.location!!

			val route = vehicle.route
			val routeName = route?.name ?: "??"

			// A vehicle without a route is drawn grey with white text and the name "??".
			val bgColor: Int = if (route != null) ColorUtils.getRouteColor(route, 255) else 0xFF999999.toInt()
			val textColor: Int = route?.textColor ?: 0xFFFFFFFF.toInt()
			// The bearing is rounded to a multiple of 5: 93.4 / 5 = 18.68, rounded to 19, gives
			// 95; -1 is what the arrow layer's rotate expression draws unrotated.
			val rotation = if (vehicle.hasBearing)
				(vehicle.bearing / 5).roundToInt() * 5
			else
				-1

			// The icon bitmap is cached by name and both colors, the arrow only by background
			// color since it has no text.
			val vik = VehicleIconKey(routeName, bgColor, textColor)
			val vai = VehicleArrowInfo(bgColor)
			// Style image id from lower-case hex colors without alpha and the name, e.g.
			// 0xFF1E88E5 on white for "42" gives "1e88e5:ffffff:42".
			val ks = "%x".format((bgColor and 0xffffff)) + ":" + "%x".format((textColor and 0xffffff)) + ":" + routeName
			val iconImage = "vehicle-icon-$ks"

			// Cached bitmaps still go into icons on every build; publish skips ids already in
			// layerIds.
			icons[iconImage] = iconCache.icons.get(vik) ?: run {
				val density = context.resources.displayMetrics.density
				// A 34 dp square: at density 2 that is 68 px with a 22 px circle radius, and "42"
				// gets 24 px text while "12345" gets 10 px.
				val size = 34 * density
				val width = size.roundToInt()
				val height = size.roundToInt()
				val radius = (11 * density).roundToInt()
				val textSize = when {
					routeName.length >= 5 -> 5f
					routeName.length >= 4 -> 8f
					routeName.length >= 3 -> 10f
					else -> 12f
				} * density
				val cx = width / 2f
				val cy = height / 2f

				val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
				val canvas = Canvas(bitmap)
				val paint = Paint(Paint.ANTI_ALIAS_FLAG)
				paint.style = Paint.Style.FILL
				paint.color = bgColor
				paint.setShadowLayer(density * 1.25f, 0f, 0f, 0x60000000)
				val path = Path()
				path.addCircle(cx, cy, radius.toFloat(), Path.Direction.CCW)
				canvas.drawPath(path, paint)

				val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
				textPaint.color = textColor
				textPaint.textAlign = Paint.Align.CENTER
				textPaint.textSize = textSize
				// ascent is negative, so shifting the baseline by half of ascent + descent centers
				// the glyphs vertically on cy.
				canvas.drawText(
					routeName,
					cx.roundToInt().toFloat(),
					(cy - (textPaint.ascent() + textPaint.descent()) / 2).roundToInt().toFloat(),
					textPaint
				)
				iconCache.icons.put(vik, bitmap)
				bitmap
			}

			// Vehicles without a bearing get "vehicle-arrow-none", an id this method does not put
			// into icons.
			val arrowImage = if (rotation != -1) {
				"vehicle-arrow-${"%x".format((bgColor and 0xffffff))}".also { image ->
					icons[image] = iconCache.arrows.get(vai) ?: run {
						val density = context.resources.displayMetrics.density
						val size = 34 * density
						val width = size.roundToInt()
						val height = size.roundToInt()
						val cx = width / 2f

						val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
						val canvas = Canvas(bitmap)
						val paint = Paint(Paint.ANTI_ALIAS_FLAG)
						paint.style = Paint.Style.FILL
						paint.color = bgColor
						paint.setShadowLayer(density * 1.25f, 0f, 0f, 0x60000000)

						// arrow head at the top edge of the icon
						val path = Path()
						// The tip sits at the top center and the wings 6 dp down, 11 dp above the
						// 17 dp center, which is the circle's radius; rotated about the center,
						// the arrow points along the bearing from the icon's edge.
						path.moveTo(cx, 0f)
						val wingX = 4.5f * density
						val wingY = density * 6f
						path.lineTo(cx - wingX, wingY)
						val notchX = 2.5f * density
						val notchY = density * 5.25f
						path.lineTo(cx - notchX, notchY)
						path.lineTo(0f * density + cx, density * 5f)
						path.lineTo(notchX + cx, notchY)
						path.lineTo(cx + wingX, wingY)
						path.close()
						canvas.drawPath(path, paint)
						iconCache.arrows.put(vai, bitmap)
						bitmap
					}
				}
			} else {
				"vehicle-arrow-none"
			}

			// magic, fid and eid are read back by ownsFeature and handleTap; the other keys feed
			// the layer expressions.
			val properties = JsonObject()
			properties.add("magic", JsonPrimitive(IDENTIFIER))
			properties.add("fid", JsonPrimitive(vehicle.id.feedId))
			properties.add("eid", JsonPrimitive(vehicle.id.entityId))
			properties.add("icon", JsonPrimitive(iconImage))
			properties.add("arrow", JsonPrimitive(arrowImage))
			properties.add("o", JsonPrimitive(rotation))
			// Upper-case "#RRGGBB" strings for the dot colors, e.g. 0x1E88E5 becomes "#1E88E5";
			// the stroke uses the darkened background.
			properties.add("c1", JsonPrimitive(String.format("#%06X", (bgColor and 0xffffff))))
			properties.add("c2", JsonPrimitive(String.format("#%06X", (ColorUtils.darken(bgColor) and 0xffffff))))
			// v is 1 for vehicles shown by trip or route list, and 0 for those the all-vehicles view
			// loads by area from zoom 12. The layer filters key on this, so selected vehicles show
			// at any zoom, while others switch from dots to icons at zoom 14.
			properties.add("v", JsonPrimitive(if (allVehiclesVisible && zoom >= 12) 0 else 1))

			features += Feature.fromGeometry(
				Point.fromLngLat(location.longitude, location.latitude),
				properties,
				vehicle.id.toString()
			)
		}

		return RenderResult(
			data = RenderData(
				icons = icons,
				features = FeatureCollection.fromFeatures(features)
			),
			info = RenderInfo(
				allVehiclesVisible = allVehiclesVisible,
				routeIds = routeIds,
				tripIds = tripIds,
				zoom = zoom,
				bounds = bounds
			)
		)
	}

	private fun refreshData() {
		val mapAttachment = attachment ?: return
		// Fields are copied here so the background build works on one consistent set of inputs.
		val dataBounds = Bounds.fromBounds(mapAttachment.visibleBounds, 1.5, 0.005)
		val zoom = mapAttachment.camera.zoom
		val allVehiclesVisible = allVehiclesVisible
		val tripList = tripList
		val routeIds = routeList

		enable()

		// A newer build replaces the running one; one already inside publish still finishes.
		refreshJob?.cancel(null)
		refreshJob = GlobalScope.launch(Dispatchers.Default) {
			publish(buildRenderData(allVehiclesVisible, tripList, routeIds, zoom, dataBounds))
		}
	}

	/**
	 * Hands a finished build to the map on the main thread: the style gets the icons it lacks, the
	 * source the new features and renderInfo what they were built for. NonCancellable lets a build
	 * that got this far finish even if a newer one cancelled it. A build with nothing to render (no
	 * map, a failed or unchanged answer) leaves the map as it is. Either way the load ends and, while
	 * the layer is started, the positions are asked for again in 10 s, as the mobility stations are.
	 */
	private suspend fun publish(result: RenderResult?) = withContext(Dispatchers.Main + NonCancellable) {
		val style = attachment?.style
		if (result != null && style != null) {
			for ((id, bitmap) in result.data.icons) {
				if (layerIds.add(id)) {
					style.addImage(id, bitmap)
				}
			}
			vehicleSource?.setGeoJson(result.data.features)
			renderInfo = result.info
		}
		disable()
		if (started) {
			handler.removeMessages(MSG_REFRESH)
			handler.sendEmptyMessageDelayed(MSG_REFRESH, 10_000)
		}
	}

	/**
	 * The result is ignored; refreshData runs only when shouldRefresh finds a change.
	 */
	override fun refresh() {
		shouldRefresh()
	}

	/**
	 * Returns false when nothing is attached or no build has been published since the last reset.
	 */
	private fun shouldRefresh(): Boolean {
		val mapAttachment = attachment ?: return false
		val lastRender = renderInfo ?: return false
		val allVehiclesVisible = allVehiclesVisible
		val routeIds = routeList
		val tripIds = tripList
		val map = mapAttachment.map
		val z2 = map.cameraPosition.zoom
		val bounds = map.projection.visibleRegion.latLngBounds
		val needsRefresh = when {
			lastRender.allVehiclesVisible != allVehiclesVisible ||
				lastRender.routeIds != routeIds || lastRender.tripIds != tripIds -> true
			// zoomed in past 12
			z2 > lastRender.zoom && lastRender.zoom < 12 && z2 >= 12 -> true
			// zoomed out below 12
			z2 < lastRender.zoom && lastRender.zoom >= 12 && z2 < 12 -> true
			// visible area left the loaded bounds
			z2 >= 12 && lastRender.bounds.isOutside(bounds) -> true
			else -> false
		}
		if (!needsRefresh) {
			return false
		}
		// Cleared so later camera moves return false until the next publish; if that build returns
		// nothing, moves are ignored until a periodic refresh publishes data.
		renderInfo = null
		refreshData()
		return true
	}

	/**
	 * IDENTIFIER marks features as this layer's; the two message codes are told apart in
	 * handleMessage.
	 */
	companion object {
		private const val IDENTIFIER = "kc459n"
		private val REQUEST_OPTIONS = RequestOptions(2, true)
		private const val MSG_REFRESH = 1
		private const val MSG_SELECTED_REFRESH = 2
	}
}
