/*
 * Renders a StaticMapData into a Bitmap off-screen with the Mapbox snapshotter. snapshot picks a
 * zoom and center that fit the data's bounds into the requested size, then builds a style from the
 * light or dark style URL. The style adds one GeoJSON source for polylines and one for markers,
 * and the coroutine suspends until the snapshotter returns a bitmap or an error. Each marker
 * feature carries short property keys that the circle and icon layers read through expressions,
 * and a type value that sends it to exactly one of those layers. Standard marker icons are made
 * once per color pair and registered as style images under the key stored in the feature.
 */
package app.staticmap

import android.content.Context
import android.graphics.Bitmap
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.Mapbox
import com.mapbox.mapboxsdk.camera.CameraPosition
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.snapshotter.MapSnapshotter
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.expressions.Expression.get
import com.mapbox.mapboxsdk.style.expressions.Expression.literal
import com.mapbox.mapboxsdk.style.expressions.Expression.toColor
import com.mapbox.mapboxsdk.style.expressions.Expression.toNumber
import com.mapbox.mapboxsdk.style.layers.CircleLayer
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.Property
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleRadius
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.circleStrokeWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconAnchor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.iconImage
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineCap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineColor
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.lineWidth
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textAllowOverlap
import com.mapbox.mapboxsdk.style.layers.PropertyFactory.textIgnorePlacement
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import config.ConfigManager
import hu.torsalor.menetrend.App
import kotlinx.coroutines.suspendCancellableCoroutine
import maps.Marker.CircleStyle
import maps.Marker.StandardStyle
import app.util2.CoreUtils.Companion.initialized
import theme.isInDarkTheme
import app.map.layers.MarkerIcons
import app.map.layers.getDefaultMarker
import kotlin.coroutines.resumeWithException
import kotlin.math.PI
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.roundToInt
import kotlin.math.sin

/**
 * The same string is used as both the source id and the layer id; the line layer finds its data by
 * SOURCE_POLYLINE.
 */
private const val SOURCE_POLYLINE = "static-map-polyline"
private const val LAYER_POLYLINE = "static-map-polyline"
private const val SOURCE_MARKER = "static-map-marker"
private const val LAYER_MARKER_CIRCLE = "static-map-marker-circle"
private const val LAYER_MARKER_ICON = "static-map-marker-icon"

/**
 * Feature property keys. Each one is written into a feature's GeoJSON properties below and read
 * back by a layer through get(...).
 */
private const val PROP_TYPE = "t"
private const val PROP_COLOR = "c"
private const val PROP_RADIUS = "r"
private const val PROP_STROKE = "s"
private const val PROP_ICON = "i"

/**
 * These are the values stored under PROP_TYPE. They are compared only against that key, so they
 * can reuse letters from the key names without clashing.
 */
private const val PROP_TYPE_CIRCLE = "c"
private const val PROP_TYPE_ICON = "s"

/**
 * Mercator y is ln((1+sin φ)/(1−sin φ))/2, clamped to [−π, π] and halved, so any latitude maps
 * into [−π/2, π/2] and the whole range spans π. Latitude 0 gives 0. At ±90 the log becomes
 * ±infinity and is clamped, giving ±π/2.
 */
fun toMercatorY(latitude: Double) =
    (ln((1 + sin(latitude * PI / 180)) / (1 - sin(latitude * PI / 180))) / 2.0).coerceIn(-PI, PI) / 2.0

/**
 * widthPx and heightPx are physical pixels. They are turned into dp for the snapshot size, and the
 * display density is passed as the pixel ratio, so the bitmap comes out near the requested pixel
 * size. A snapshot error resumes with StaticMapException.
 */
suspend fun snapshot(context: Context, data: StaticMapData, widthPx: Int, heightPx: Int) =
    suspendCancellableCoroutine<Bitmap> { coroutine ->
        if (!initialized) {
            Mapbox.getInstance(App.getInstance())
                .also { initialized = true }
        }

        val bounds = data.computeBounds()

        val displayMetrics = context.resources.displayMetrics
        // Example: 1081 px at density 3.0 gives 360 dp. The snapshot is then 360 × 3 = 1080 px
        // wide, so rounding can shift the result by a pixel or two.
        val widthDp = (widthPx / displayMetrics.density).roundToInt()
        val heightDp = (heightPx / displayMetrics.density).roundToInt()

        // The bounds are fitted into a box 32 dp narrower and 20 dp shorter than the snapshot,
        // which leaves space around them.
        val availableWidth = widthDp - 32
        val availableHeight = heightDp - 20

        // Dividing by π, the span of toMercatorY, turns the latitude extent into a fraction of the
        // world's height.
        val latFraction =
            (toMercatorY(bounds.maxLat) - toMercatorY(bounds.minLat)) / PI
        // A negative span means maxLon is west of minLon, so 360 is added. For example, min 170
        // and max −170 gives −340 + 360 = 20, which is 20/360 of the world.
        val lonFraction = ((bounds.maxLon - bounds.minLon).let { if (it < 0) it + 360 else it }) / 360

        // zoom levels at which the bounds fill the available space
        val latZoom = ln(availableHeight / 512.0 / latFraction) / ln(2.0)
        // The world is treated as 512 dp wide at zoom 0, doubling with each level, so z solves
        // 512·2^z·fraction = available. Example: available width 328 dp and lonFraction 0.001 give
        // log2(328/512/0.001) ≈ 9.32.
        val lonZoom = ln(availableWidth / 512.0 / lonFraction) / ln(2.0)
        // The smaller zoom is chosen so the bounds fit on both axes. A single point has zero
        // extent, so both fractions are 0 and both zooms are +Infinity, which falls back to 16. If
        // only one axis is zero, min picks the other. The result is capped at 18.
        val bestFitZoom = min(latZoom, lonZoom).let {
            if (it.isInfinite()) 16.0 else it
        }.coerceAtMost(18.0)

        // StandardStyle markers are icons anchored at their bottom edge, so they rise above their
        // points. For them the view zooms out by half a level, which shrinks the bounds on screen
        // to about 71% (2^−0.5).
        val needMarkerAdjustment = data.markers.any { marker ->
            marker.style is StandardStyle
        }

        val zoomAdjustment = if (needMarkerAdjustment) 0.5 else 0.0

        // The center is the plain average of the bounds' degree values on each axis.
        val position = CameraPosition.Builder()
            .zoom(bestFitZoom - zoomAdjustment)
            .target(
                LatLng(
                    (bounds.minLat + bounds.maxLat) / 2,
                    (bounds.minLon + bounds.maxLon) / 2
                    // TODO handle datelines and other impossibly large circumferences
                )
            )
            .build()

        // The snapshot size is given in dp, and withPixelRatio scales it back to physical pixels.
        // The logo is turned off.
        val options = MapSnapshotter.Options(widthDp, heightDp)
            .withLogo(false)
            .withPixelRatio(displayMetrics.density)
            .withCameraPosition(position)

        // The current theme of the context chooses between the dark and light static style URLs
        // from the app config.
        val styleUrl = if (context.isInDarkTheme()) {
            ConfigManager.getAppConfig().maps.mapbox.staticDark.styleUrl
        } else {
            ConfigManager.getAppConfig().maps.mapbox.staticLight.styleUrl
        }

        // The marker feature mapping below fills this map. Its contents are then read by
        // withBitmapImages, whose argument is built later in the same builder chain, so the map is
        // complete by then. Its insertion order is kept.
        val markerIconsCache = linkedMapOf<String, Bitmap>()

        val style = Style.Builder()
            .fromUrl(styleUrl)
            // polyline
            .withSource(
                GeoJsonSource(
                    SOURCE_POLYLINE,
                    FeatureCollection.fromFeatures(
                        data.polylines.map { polyline ->
                            val properties = JsonObject()
                            // The color is masked to its low 24 bits, which drops alpha. For
                            // example, 0xFF3366CC becomes "#3366CC", the form toColor reads.
                            properties.add(
                                PROP_COLOR,
                                JsonPrimitive(
                                    "#%06X".format(
                                        polyline.color.resolve(context) and 0xFFFFFF
                                    )
                                )
                            )
                            // latitudes[i] is paired with longitudes[i] over the indices of
                            // latitudes, so longitudes must be at least as long. GeoJSON points
                            // take longitude first.
                            Feature.fromGeometry(
                                LineString.fromLngLats(polyline.latitudes.indices.map { i ->
                                    Point.fromLngLat(
                                        polyline.longitudes[i],
                                        polyline.latitudes[i]
                                    )
                                }),
                                properties
                            )
                        }
                    ))
            )
            .withLayer(
                LineLayer(LAYER_POLYLINE, SOURCE_POLYLINE).withProperties(
                    lineColor(toColor(get(PROP_COLOR))),
                    lineCap(Property.LINE_CAP_ROUND),
                    lineWidth(1.75f)
                )
            )
            // static map marker
            .withSource(
                GeoJsonSource(
                    SOURCE_MARKER,
                    FeatureCollection.fromFeatures(data.markers
                        .sortedWith(MarkerDistanceComparator())
                        .map { marker ->
                            val properties = JsonObject()
                            // Markers reach this point already sorted by MarkerDistanceComparator,
                            // so features follow that order within the source.
                            val markerStyle = marker.style

                            // A circle marker stores its type, radius, fill and stroke. A standard
                            // marker stores only its type and an icon key.
                            when (markerStyle) {
                                is CircleStyle -> {
                                    properties.add(PROP_TYPE, JsonPrimitive(PROP_TYPE_CIRCLE))
                                    // The dp radius goes straight to circleRadius; the density
                                    // pixel ratio set in options scales it like other layout
                                    // sizes.
                                    properties.add(PROP_RADIUS, JsonPrimitive(markerStyle.radiusInDp))
                                    properties.add(
                                        PROP_COLOR,
                                        JsonPrimitive(
                                            "#%06X".format(
                                                markerStyle.color.resolve(context) and 0xFFFFFF
                                            )
                                        )
                                    )
                                    // The border becomes the circle stroke, masked the same way as
                                    // the fill and drawn 1 wide by the circle layer.
                                    properties.add(
                                        PROP_STROKE,
                                        JsonPrimitive(
                                            "#%06X".format(
                                                markerStyle.borderColor.resolve(context) and 0xFFFFFF
                                            )
                                        )
                                    )
                                }
                                is StandardStyle -> {
                                    // The key keeps the full ARGB hex of both colors, so markers
                                    // with the same fill and border share one bitmap. Example:
                                    // 0xFFE53935 and 0xFFFFFFFF give
                                    // "static-map-icon-standard-ffe53935-ffffffff".
                                    val key0 =
                                        "static-map-icon-standard-${Integer.toHexString(
                                            markerStyle.color.resolve(context)
                                        )}-${Integer.toHexString(markerStyle.borderColor.resolve(context))}"
                                    properties.add(PROP_TYPE, JsonPrimitive(PROP_TYPE_ICON))
                                    properties.add(PROP_ICON, JsonPrimitive(key0))
                                    // A bitmap is made only the first time a key is seen; later
                                    // markers with that key reuse it.
                                    if (!markerIconsCache.containsKey(key0)) {
                                        markerIconsCache[key0] =
                                            MarkerIcons.getDefaultMarker(
                                                context,
                                                markerStyle.color.resolve(
                                                    context
                                                ),
                                                markerStyle.borderColor.resolve(context)
                                            )
                                    }
                                    // The when is an expression (for the exhaustive check), so this
                                    // branch ends in a value like the circle branch does.
                                    Unit
                                }
                            }.let { /* exhaustive */ }

                            // The feature's point is built from longitude then latitude, the
                            // GeoJSON order.
                            Feature.fromGeometry(
                                Point.fromLngLat(marker.longitude, marker.latitude),
                                properties
                            )
                        }
                    ))
            )
            .withBitmapImages(*markerIconsCache.map { (key, value) ->
                android.util.Pair(key, value)
            }.toTypedArray())
            .withLayer(
                CircleLayer(LAYER_MARKER_CIRCLE, SOURCE_MARKER)
                    .withProperties(
                        circleRadius(toNumber(get(PROP_RADIUS))),
                        circleColor(toColor(get(PROP_COLOR))),
                        circleStrokeColor(toColor(get(PROP_STROKE))),
                        circleStrokeWidth(1f),
                    )
                    .withFilter(Expression.eq(get(PROP_TYPE), literal(PROP_TYPE_CIRCLE)))
            )
            .withLayer(
                SymbolLayer(LAYER_MARKER_ICON, SOURCE_MARKER)
                    .withProperties(
                        iconAllowOverlap(true),
                        iconIgnorePlacement(true),
                        textAllowOverlap(true),
                        textIgnorePlacement(true),
                        iconImage(get(PROP_ICON)),
                        iconAnchor(Property.ICON_ANCHOR_BOTTOM),
                    )
                    .withFilter(Expression.eq(get(PROP_TYPE), literal(PROP_TYPE_ICON)))
            )

        // The style builder has to be attached before the snapshotter is built from these options.
        options.withStyleBuilder(style)

        val snapshotter = MapSnapshotter(context, options)

        // On success, the snapshot's bitmap resumes the coroutine; if an exception is thrown while
        // doing so, the coroutine receives it instead. An error message is wrapped in
        // StaticMapException.
        snapshotter.start(
            { snapshot ->
                try {
                    coroutine.resumeWith(Result.success(snapshot.bitmap))
                } catch (e: Exception) {
                    coroutine.resumeWithException(e)
                }
            },
            { message ->
                coroutine.resumeWithException(StaticMapException("Snapshot failed: $message"))
            }
        )

        // If the waiting coroutine is cancelled, the running snapshotter is cancelled too.
        coroutine.invokeOnCancellation {
            snapshotter.cancel()
        }
    }
