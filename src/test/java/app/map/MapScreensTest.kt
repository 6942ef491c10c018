package app.map

import hu.torsalor.menetrend.composeRoots
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.widget.CheckedTextView
import app.feed.ids.StopId
import hu.torsalor.menetrend.ui.common.staticmap.widget.StaticMapView
import android.widget.TextView
import androidx.core.content.IntentCompat
import app.staticmap.StaticMapData
import app.staticmap.StaticMapManager
import app.tiles.TileUrlBuilder
import maps.Marker
import maps.ThemedColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.ExperimentalCoroutinesApi
import backend.BackendServer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.map.tiles.OfflineTileProvider
import com.google.android.gms.maps.GoogleMap
import gms.ShadowGoogleApiAvailability
import googlemaps.ShadowMapsModule
import config.ConfigManager
import content.PackageReference
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import app.feed.ids.RouteId
import hu.torsalor.menetrend.helpers.transit.DatabaseProvider
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource
import hu.torsalor.menetrend.App
import hu.torsalor.menetrend.R
import hu.torsalor.menetrend.helpers.transit.ContentManager
import hu.torsalor.menetrend.helpers.transit.RegionInstallTest
import hu.torsalor.menetrend.ui.main.MainActivity
import hu.torsalor.menetrend.ui.main.MainRoutes
import hu.torsalor.menetrend.ui.main.ScreenKind
import hu.torsalor.menetrend.ui.secondary.updates.UpdateActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.mapsforge.core.util.MercatorProjection
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowGeocoder
import org.robolectric.shadows.ShadowLooper

/**
 * The map screen as MainActivity shows it (the MAP screen kind, the MapLibre map by default), over
 * the region installed as onboarding installs it, on the renderer stand-in (stubs/host/maplibre).
 */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h800dp")
class MapScreensTest {

    @Before
    fun installRegion() {
        // Touched first so the shared backend is up before the config update below asks it for the
        // data config.
        BackendServer.shared()
        // The region API's address comes from the backend's data config, which the repository
        // reads when it starts, as after a start that follows a config update
        runBlocking { ConfigManager.performConfigUpdate() }
        // Reset only after the config update; in the other order the repository would start with
        // the old region API address.
        ContentManager.resetRepository()
        val app = App.getInstance()
        // Onboarding is finished before the install, as onboarding itself finishes it.
        RegionInstallTest.finishOnboarding()
        RegionInstallTest.installRegion("perth")
        // Makes perth the region MainActivity opens on.
        app.setCurrentRegionId("perth")
    }

    /** Opens the region's network map and waits until its style has loaded and its layers are attached. */
    private fun openMap(activity: MainActivity): CommonMapFragment {
        MainActivity.switchToView(activity, MainRoutes.MapArgs("perth", "overview"), null, false)
        // Commits the switch's fragment transaction; without it the screen lookups below find
        // nothing.
        ShadowLooper.idleMainLooper()
        assertEquals(ScreenKind.MAP, activity.currentScreen)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RouteMapFragment
        val map = screen.childFragmentManager.findFragmentById(R.id.map_fragment) as CommonMapFragment
        // The style is null until it has loaded, and the stops source exists only once the layers
        // are attached.
        await { map.style?.getSource("x-data-stops") }
        return map
    }

    /** Runs the main looper until [value] gives a non-null answer (background loads post their results to it). */
    private fun <T> await(value: () -> T?): T {
        // Each round gives the looper 50 ms of its clock and sleeps 20 ms of real time, so
        // background threads can post: 200 rounds are 10 s of looper time and at least 4 s of wall
        // time.
        repeat(200) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
            // The first non-null answer is returned; one that stays null ends in "timed out", and
            // one that throws fails at once.
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * The network map draws the region's stops near the camera as one GeoJSON source, one
     * point feature per stop; far stops and a camera zoomed out below 15 draw none.
     */
    @Test
    fun networkMapShowsTheStopsAroundTheCamera() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = openMap(activity)
        val mapboxMap: MapboxMap = map.mapboxMap!!
        // Establishes that the opening camera draws no stops, so the stops found below come from
        // zooming in.
        assertTrue(mapboxMap.cameraPosition.zoom < 15)

        // Zoom 16 is above the 15 under which no stops are drawn.
        mapboxMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-31.9532, 115.8590), 16.0))
        val source = map.style!!.getSourceAs<GeoJsonSource>("x-data-stops")!!
        // Features arrive after the camera move, so this waits for a non-empty source rather than
        // reading it once.
        val stops = await { source.querySourceFeatures(null).map { it.getStringProperty("eid") }.takeIf { it.isNotEmpty() } }

        // The list is the failure message, so a failure shows which stops were drawn.
        assertTrue(stops.toString(), stops.containsAll(listOf("S1", "S2")) && "S4" !in stops && "S5" !in stops)
    }

    /**
     * With vehicles on (the default on a realtime region's map), the map shows the live
     * vehicles that vehicles-for-location reports around the camera, where the feed places them.
     */
    @Test
    fun networkMapShowsTheLiveVehiclesAroundTheCamera() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = openMap(activity)

        val source = map.style!!.getSourceAs<GeoJsonSource>("x-data-vehicles")!!
        // The order of the source's features is not fixed, which is why the check below sorts them
        // by eid.
        val vehicles = await { source.querySourceFeatures(null).takeIf { it.isNotEmpty() } }

        // the online buses where the feed places them; the offline one is not on the map
        assertEquals(listOf("1ABC-101" to listOf(115.8602, -31.9516), "1ABC-102" to listOf(115.818, -31.979)),
            vehicles.map { it.getStringProperty("eid") to (it.geometry() as Point).coordinates() }.sortedBy { it.first })
        // Shows the vehicles came from the region API's vehicles-for-location endpoint on the
        // backend.
        assertTrue(BackendServer.shared().requests("regions/").any { it.subPath == "perth/api/vehicles-for-location.json" })
    }

    /**
     * The network map takes the app config's light map style under the day theme and its
     * dark one under the dark theme, by the theme's night flag (the lightStatusBar attribute).
     */
    @Test
    fun networkMapStyleFollowsTheAppTheme() {
        val day = openMap(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertTrue(day.style!!.uri, day.style!!.uri.endsWith("maps/styles/normal-light.json"))

        // Only the activity built after this reads the dark theme; the first one's style is not
        // checked again.
        App.getInstance().prefs.putString("app_theme", "dark")
        val night = openMap(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        assertTrue(night.style!!.uri, night.style!!.uri.endsWith("maps/styles/normal-dark.json"))
    }

    /**
     * The map type dialog offers the online and the offline map with the current one
     * checked; the offline map without the region's installed maps/ package opens the package
     * screen with that package highlighted and keeps the online map.
     */
    @Test
    fun offlineMapWithoutItsPackageOpensThePackageScreen() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = openMap(activity)
        val styleUrl = map.style!!.uri

        // On this screen the location button opens the map type dialog, read below as the latest
        // dialog.
        map.binding.locationButton.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val items = ArrayList<CheckedTextView>()
        // Depth-first, so the items come in the dialog's order: online first, offline second.
        fun walk(view: android.view.View) {
            if (view is CheckedTextView) items.add(view)
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(dialog.window!!.decorView)
        assertEquals(listOf(activity.getString(R.string.maps_default) to true, activity.getString(R.string.maps_offline) to false),
            items.map { it.text.toString() to it.isChecked })

        // The offline item.
        items[1].performClick()
        ShadowLooper.idleMainLooper()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UpdateActivity::class.java.name, started.component!!.className)
        assertEquals(PackageReference("perth", "maps/main.map"),
            IntentCompat.getParcelableExtra(started, "highlighted_package", PackageReference::class.java))
        // The default is also "online", so this passes whether the choice was stored as online or
        // never stored.
        assertEquals("online", App.getInstance().prefs.preferences.getString("map_type", "online"))
        // An unchanged style URI shows the online map was kept.
        assertEquals(styleUrl, map.style!!.uri)
    }

    /**
     * With the region's map packages installed (the map file and its render theme, as the
     * package screen installs them), the offline map type switches the map to the offline style over
     * the region's tile source and stores the choice; its tiles are drawn from the map file through
     * mapsforge (in Robolectric's native graphics: the legacy mode draws no paths).
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun offlineMapWithItsPackageShowsTheOfflineTiles() {
        // Both packages are installed before the activity starts, so the offline type finds them
        // when chosen.
        runBlocking {
            ContentManager.performUpdates(listOf(PackageReference("perth", ContentManager.MAP_PATH),
                PackageReference("perth", ContentManager.MAP_STYLE_PATH)), { true }, {})
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = openMap(activity)

        map.binding.locationButton.performClick()
        val items = ArrayList<CheckedTextView>()
        fun walk(view: android.view.View) {
            if (view is CheckedTextView) items.add(view)
            if (view is android.view.ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        walk(ShadowDialog.getLatestDialog().window!!.decorView)
        // No idle here: the await below runs the looper until the offline style is set.
        items[1].performClick()

        // Tiles are 256 dp square in pixels: at density 1.0 that is 256, at 2.0 it is 512.
        val size = (activity.resources.displayMetrics.density * 256).toInt()
        // Only a URI under STYLE_URL counts, so the online style still shown right after the click
        // keeps it waiting.
        val style = Uri.parse(await { map.style?.uri?.takeIf { it.startsWith(TileUrlBuilder.STYLE_URL) } })
        assertEquals("https://mapsforge.local/tiles/perth,{z},{x},{y},$size", style.getQueryParameter("tiles"))
        // The default is "online", so only a stored offline choice passes.
        assertEquals("offline", App.getInstance().prefs.preferences.getString("map_type", "online"))

        // the map's HTTP client answers the style in the app: its raster source is the region's tiles
        fun get(url: String) = app.maphttp.MapHttpClient.client!!.newCall(okhttp3.Request.Builder().url(url).build()).execute()
        val json = org.json.JSONObject(get(style.toString()).body!!.string())
        assertEquals(style.getQueryParameter("tiles"), json.getJSONObject("sources").getJSONObject("offline").getJSONArray("tiles").getString(0))

        // a tile request draws the installed map file in its render theme: the tile at Market Square
        // shows the primary road through it over the theme's background; a tile outside the file's
        // area is the background alone (tiles are RGB 565, so colours are compared to within 16)
        fun tile(z: Int, lat: Double, lon: Double): Set<Int> {
            // Tile indices at zoom z; mapsforge takes the zoom as a Byte.
            val x = MercatorProjection.longitudeToTileX(lon, z.toByte())
            val y = MercatorProjection.latitudeToTileY(lat, z.toByte())
            val response = get("https://mapsforge.local/tiles/perth,$z,$x,$y,$size")
            // Code and content type are compared as a pair, so one failure reports both.
            assertEquals(200 to "image/png", response.code to response.body!!.contentType().toString())
            val png = javax.imageio.ImageIO.read(response.body!!.byteStream())
            assertEquals(size to size, png.width to png.height)
            // The tile's distinct pixel colours; pixel positions do not matter to the checks.
            return png.getRGB(0, 0, size, size, null, 0, size).toSet()
        }
        // Compares the blue, green and red bytes (shifts 0, 8, 16) within 16 each, ignoring alpha:
        // 0xE0905A is near 0xE8925C (differences 8, 2, 2).
        fun Set<Int>.near(color: Int) = filter { c -> (0..16 step 8).all { Math.abs((c shr it and 255) - (color shr it and 255)) <= 16 } }
        val background = 0xF2EFE9
        val primaryRoad = 0xE8925C
        val market = tile(15, -31.9550, 115.8580)
        // Both colours must be present; a tile of background alone fails.
        assertTrue(market.near(background).isNotEmpty() && market.near(primaryRoad).isNotEmpty())
        val outside = tile(15, 51.5, -0.1)
        // Exactly one colour, and it is the background.
        assertEquals(1 to 1, outside.size to outside.near(background).size)
        assertTrue(map.tileSource!!.renderer != null)
    }

    /**
     * A card's static map preview is rendered by the snapshotter at the card's size, from
     * the style and the camera fitted to the card's markers.
     */
    @Test
    fun staticMapPreviewIsRenderedAtTheCardsSize() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val data = StaticMapData(arrayListOf(
            Marker(-31.9514, 115.8600, Marker.CircleStyle(6f, ThemedColor(0xFFE53935.toInt(), 0xFFE53935.toInt()), ThemedColor(-1, -1)), 0),
            Marker(-31.9800, 115.8170, Marker.StandardStyle(ThemedColor(0xFF1E88E5.toInt(), 0xFF1E88E5.toInt()), ThemedColor(-1, -1)), 1),
        ), arrayListOf(), null)

        // Runs on the main dispatcher, so it completes only while the await below runs the main
        // looper.
        val preview = GlobalScope.async(Dispatchers.Main) { StaticMapManager.getOrRenderMapAsync(activity, data, 600, 300) }
        // getCompleted is read only once isCompleted holds; a null result fails at once instead of
        // waiting out the timeout.
        val bitmap = await { if (preview.isCompleted) preview.getCompleted() ?: throw AssertionError("no preview") else null }

        assertEquals(600 to 300, bitmap.width to bitmap.height)
    }

    /**
     * A geo: link, as the manifest's VIEW filter hands it to MainActivity, opens the
     * map screen with its camera on that point at the link's zoom.
     */
    @Test
    fun geoLinkOpensTheMapAtThatPlace() {
        // A geo URI with the latitude, the longitude and the zoom in its z parameter.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("geo:-31.9551,115.8581?z=17"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        ShadowLooper.idleMainLooper()

        assertEquals(ScreenKind.MAP, activity.currentScreen)
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RouteMapFragment
        val map = screen.childFragmentManager.findFragmentById(R.id.map_fragment) as CommonMapFragment
        val camera = await { map.mapboxMap?.cameraPosition }
        // Within 1e-6 degrees; the zoom below must match to 1e-9.
        assertEquals(-31.9551, camera.target!!.latitude, 1e-6)
        assertEquals(115.8581, camera.target!!.longitude, 1e-6)
        assertEquals(17.0, camera.zoom, 1e-9)
    }

    /**
     * A long press on the network map opens the place menu for that point, titled with the
     * place the reverse geocoder finds there, and draws the point as the user's place.
     */
    @Test
    fun longPressOpensThePlaceMenuForThatPoint() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = openMap(activity)
        val screen = map.parentFragment as RouteMapFragment
        // no platform Geocoder on this host: the place is the backend's (its nearest stop)
        ShadowGeocoder.setIsPresent(false)

        // Called directly, without a touch gesture, at the place the backend names Market Square.
        screen.onMapLongClick(LatLng(-31.9551, 115.8581))

        val menu = activity.findViewById<androidx.appcompat.widget.ActionBarContextView>(R.id.action_mode_bar)!!
        // Only this exact title ends the wait; any other title keeps it waiting.
        assertEquals("Market Square", await { menu.title?.toString()?.takeIf { it == "Market Square" } })
        assertTrue(map.style!!.getSourceAs<GeoJsonSource>("x-data-user-place")!!.querySourceFeatures(null).isNotEmpty())
    }

    /** The map menu's zoom to fit settles the camera on the nearest whole zoom level. */
    @Test
    fun zoomToFitSettlesOnAWholeZoomLevel() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = openMap(activity)
        // 15.6 is nearer 16 than 15, so settling on 16 rules out rounding down.
        map.mapboxMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-31.9532, 115.8590), 15.6))

        shadowOf(activity).clickMenuItem(R.id.action_zoom_to_fit)

        // A delta of 0.0: the zoom must be exactly 16.
        assertEquals(16.0, await { map.mapboxMap!!.cameraPosition.zoom.takeIf { it == 16.0 } }, 0.0)
    }

    /**
     * Switching the map menu's all-stops layer off empties the stops source and stores the
     * choice for the region map; switching it on draws the stops again.
     */
    @Test
    fun allStopsLayerSwitchedOffLeavesTheMap() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = openMap(activity)
        // Zoom 16 draws stops first, so the empty source below shows the layer going off, not a
        // zoom too far out to draw any.
        map.mapboxMap!!.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(-31.9532, 115.8590), 16.0))
        val source = map.style!!.getSourceAs<GeoJsonSource>("x-data-stops")!!
        await { source.querySourceFeatures(null).takeIf { it.isNotEmpty() } }

        // First click switches the layer off; the second click below switches it back on.
        shadowOf(activity).clickMenuItem(R.id.action_all_stops)
        await { source.querySourceFeatures(null).takeIf { it.isEmpty() } }
        // The default is true, so only a stored false passes.
        assertEquals(false, App.getInstance().prefs.getBoolean("map_all_stops_visible", true))

        shadowOf(activity).clickMenuItem(R.id.action_all_stops)
        await { source.querySourceFeatures(null).takeIf { it.isNotEmpty() } }
    }

    /**
     * A route's map (as the routes list's show on map opens it) draws the route's shape: its
     * lines run through the route's stops and by no other.
     */
    @Test
    fun routeMapDrawsTheRoutesShape() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MapArgs takes the route's native id, looked up here from its GTFS id.
        val route = DatabaseProvider.getDatabase("perth").getRouteForGtfsId(RouteId("perth", "R1"))!!
        MainActivity.switchToView(activity, MainRoutes.MapArgs("perth", "routes", routeIds = intArrayOf(route.nativeId)), null, false)
        ShadowLooper.idleMainLooper()
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RouteMapFragment
        val map = screen.childFragmentManager.findFragmentById(R.id.map_fragment) as CommonMapFragment
        // openMap is not used here, since it waits on the stops source; this waits for the paths
        // source instead.
        val source = await { map.style?.getSourceAs<GeoJsonSource>("x-data-paths-lines") }

        val points = await { source.querySourceFeatures(null).takeIf { it.isNotEmpty() } }
            .flatMap { (it.geometry() as LineString).coordinates() }
        // Within 1e-4 degrees, about 11 m of latitude.
        fun passes(lat: Double, lon: Double) = points.any { Math.abs(it.latitude() - lat) < 1e-4 && Math.abs(it.longitude() - lon) < 1e-4 }
        // The fourth point is not on the route, so the last answer must be false.
        assertEquals(listOf(true, true, true, false),
            listOf(passes(-31.9514, 115.8600), passes(-31.9550, 115.8580), passes(-31.9800, 115.8170), passes(-31.9600, 115.8650)))
    }

    /**
     * The map menu's shapes item draws the region's route shapes as one source, each line
     * through its route's stops in the route's colour (the engine's shapes, NativePolyline).
     */
    @Test
    fun shapesLayerDrawsTheRegionsRouteShapes() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val map = openMap(activity)

        shadowOf(activity).clickMenuItem(R.id.action_shape_muliple_draw)

        val source = map.style!!.getSourceAs<GeoJsonSource>("x-data-shapes")!!
        // Sets of colour and points, so neither feature order nor repeated points matter.
        val lines = await { source.querySourceFeatures(null).takeIf { it.isNotEmpty() } }.map { feature ->
            feature.getStringProperty("c") to (feature.geometry() as LineString).coordinates().map { it.latitude() to it.longitude() }.toSet()
        }.toSet()
        assertEquals(setOf("#E53935" to setOf(-31.9514 to 115.8600, -31.9550 to 115.8580, -31.9800 to 115.8170),
            "#1E88E5" to setOf(-31.9514 to 115.8600, -31.9600 to 115.8650, -32.0560 to 115.7450)), lines)
        // The default is false, so only a stored true passes.
        assertEquals(true, App.getInstance().prefs.getBoolean("map_shapes_visible", false))
    }

    /**
     * On Google Maps: the shapes item shows the transit overlay, whose tiles draw the route
     * shapes: the tile at Market Square holds route 1's colour; above the shapes' max zoom no tile.
     */
    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun googleMapsShapesItemLaysTheShapeTilesOverTheMap() {
        // Set before the activity is built, so the map screen opens the v1 implementation.
        App.getInstance().prefs.putString("preferred_map_implementation", "v1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.switchToView(activity, MainRoutes.MapArgs("perth", "overview"), null, false)
        ShadowLooper.idleMainLooper()
        val map = googleMap(activity)

        shadowOf(activity).clickMenuItem(R.id.action_shapes)

        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MapFragment
        assertTrue(screen.transitTileOverlay!!.isVisible)
        // single() also fails if there is more than one transit overlay.
        val overlay = ShadowMapsModule.tileOverlays(map).single { it.tileProvider is app.map.tiles.TransitTileProvider }
        fun tile(z: Int) = overlay.tileProvider!!.getTile(MercatorProjection.longitudeToTileX(115.8580, z.toByte()),
            MercatorProjection.latitudeToTileY(-31.9550, z.toByte()), z)!!
        val tile = tile(15)
        val png = javax.imageio.ImageIO.getImageReadersByFormatName("png").next()
            .apply { input = javax.imageio.ImageIO.createImageInputStream(java.io.ByteArrayInputStream(tile.data)) }.read(0)
        // Alpha is masked off; route 1's colour must match exactly.
        assertTrue(png.getRGB(0, 0, png.width, png.height, null, 0, png.width).any { it and 0xFFFFFF == 0xE53935 })
        // Compared by identity with the NO_TILE constant, which is what zoom 23 must return.
        assertTrue(tile(23) === com.google.android.gms.maps.model.TileProvider.NO_TILE)
    }

    /**
     * A stop's static map card, laid out, gets the map rendered at its own size and
     * draws the attribution mark over it, inside the card; the mark opens the attribution dialog, which
     * lists the attributions of the app config's map; the rest of the card opens the stop's map.
     */
    @Test
    fun staticMapAttributionMarkOpensTheAttributionDialog() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.switchToView(activity, MainRoutes.StopRouteArgs("perth", listOf(StopId("perth", "S1")), null), null, false)
        // Scrolls on every round, since the card is the list's last item and comes into view only
        // once the list has its items.
        val card = await {
            ShadowLooper.idleMainLooper()
            // the map card closes the list
            (find(activity.currentFragment!!.requireView(), androidx.recyclerview.widget.RecyclerView::class.java) as androidx.recyclerview.widget.RecyclerView)
                .run { scrollToPosition(adapter!!.itemCount - 1) }
            (find(activity.window.decorView, StaticMapView::class.java) as StaticMapView?)?.takeIf { it.baseLayerBitmap != null }
        }
        // The base layer must be rendered at the laid-out card's own size.
        assertEquals(card.width to card.height, card.baseLayerBitmap!!.width to card.baseLayerBitmap!!.height)
        val canvas = android.graphics.Canvas(android.graphics.Bitmap.createBitmap(card.width, card.height, android.graphics.Bitmap.Config.ARGB_8888))
        card.draw(canvas)
        // The first text drawn on the canvas is the mark.
        val mark = shadowOf(canvas).getDrawnTextEvent(0)
        // The mark must be in the card's left half and within its height.
        assertTrue("${mark.x}, ${mark.y}", mark.text == "\u24d8" && mark.x in 0f..card.width / 2f && mark.y in 0f..card.height.toFloat())

        // with ads shown (billing unpaid) the mark is in the bottom left corner
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // DOWN then UP at (2, height − 2), 2 px inside the bottom left corner, makes a tap on
            // the mark.
            card.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2f, card.height - 2f, 0))
        }
        ShadowLooper.idleMainLooper()

        val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        val list = dialog.listView
        assertEquals(listOf("\u00a9 OpenStreetMap contributors", "Map data"),
            (0 until list.adapter.count).map { list.adapter.getItem(it).toString() })

        // a tap elsewhere on the card opens the map on the stop
        dialog.dismiss()
        // performClick carries no touch position, so it reaches the card's own click rather than
        // the mark.
        card.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ScreenKind.MAP, activity.currentScreen)
        val map = (activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as RouteMapFragment)
            .childFragmentManager.findFragmentById(R.id.map_fragment) as CommonMapFragment
        val target = await { map.mapboxMap?.cameraPosition?.target }
        // Rounded to four decimals: -31.95143 becomes -31.9514.
        assertEquals(-31.9514 to 115.8600, Math.round(target.latitude * 1e4) / 1e4 to Math.round(target.longitude * 1e4) / 1e4)
    }

    /** Opens the drawer and taps its item [label] (a Compose node), then runs past the drawer's 230 ms delay. */
    private fun clickDrawerItem(activity: MainActivity, label: String) {
        activity.openDrawer()
        // Lets the drawer open before its items are searched.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
        // Depth-first, so the first node with the label that also has a click action is taken.
        fun find(node: SemanticsNode): SemanticsNode? =
            if (node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true &&
                node.config.getOrNull(SemanticsActions.OnClick) != null) node
            else node.children.firstNotNullOfOrNull { find(it) }
        val item = composeRoots(activity.findViewById(R.id.right_drawer)!!).firstNotNullOfOrNull { find(it.semanticsOwner.rootSemanticsNode) }
            ?: throw AssertionError("no drawer item $label")
        item.config[SemanticsActions.OnClick].action!!.invoke()
        // 400 ms is past the drawer's 230 ms delay, so the item's action has run on return.
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS)
    }

    /** The Google map of MapFragment, the map screen's Google Maps implementation, once it is ready. */
    private fun googleMap(activity: MainActivity): GoogleMap {
        val screen = activity.supportFragmentManager.findFragmentById(R.id.fragment_container) as MapFragment
        return await { screen.googleMap }
    }

    /**
     * On Google Maps (a phone with Play services, the MapLibre map preferred): the drawer's
     * alternate map item opens the map screen's Google Maps implementation, whose map marks the
     * region's stops around the camera (on the Google Maps stand-in, stubs/host/googlemaps).
     */
    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the sandbox of the offline Google map below
    fun drawersAlternateMapItemOpensTheGoogleMapWithTheStops() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The item's label is formatted with "v1", as the drawer shows it.
        clickDrawerItem(activity, activity.getString(R.string.drawer_map_alt, "v1"))

        assertEquals(ScreenKind.MAP, activity.currentScreen)
        val map = googleMap(activity)
        map.moveCamera(com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom(
            com.google.android.gms.maps.model.LatLng(-31.9532, 115.8590), 16f))
        val marked = await {
            ShadowMapsModule.markers(map).map { it.position.latitude to it.position.longitude }.takeIf { it.isNotEmpty() }
        }

        // The two near stops must be marked and the two far ones not.
        assertTrue(marked.toString(), marked.containsAll(listOf(-31.9514 to 115.8600, -31.9550 to 115.8580)) &&
            -31.9800 to 115.8170 !in marked && -32.0560 to 115.7450 !in marked)
    }

    /**
     * On Google Maps: with the region's map packages installed, the map menu's offline type
     * lays a tile overlay over the Google map (showing no map of its own) whose tiles the project's
     * OfflineTileProvider draws from the map file: a tile at Market Square is a PNG of the tile size;
     * the menu then checks the offline type and offers zoom to whole levels.
     */
    @Test
    @Config(shadows = [ShadowGoogleApiAvailability::class])
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun googleMapsOfflineTypeLaysTheOfflineTilesOverTheMap() {
        runBlocking {
            ContentManager.performUpdates(listOf(PackageReference("perth", ContentManager.MAP_PATH),
                PackageReference("perth", ContentManager.MAP_STYLE_PATH)), { true }, {})
        }
        App.getInstance().prefs.putString("preferred_map_implementation", "v1")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        MainActivity.switchToView(activity, MainRoutes.MapArgs("perth", "overview"), null, false)
        ShadowLooper.idleMainLooper()
        val map = googleMap(activity)

        // Fetched again on each call, so checked state and visibility are read after the action.
        fun types() = activity.toolbar.menu.findItem(R.id.menu_map_type).subMenu!!
        // Acts as choosing the offline item from the submenu.
        types().performIdentifierAction(R.id.type_offline, 0)
        ShadowLooper.idleMainLooper()

        // MAP_TYPE_NONE: the Google map draws no base map under the overlay.
        assertEquals(GoogleMap.MAP_TYPE_NONE, map.mapType)
        assertEquals("offline", App.getInstance().prefs.preferences.getString("map_type", "online"))
        // the menu checks the offline type and offers zoom to whole levels, for the raster tiles
        assertEquals(true to true, types().findItem(R.id.type_offline).isChecked to types().findItem(R.id.zoom_one).isVisible)
        val offline = ShadowMapsModule.tileOverlays(map).single { it.tileProvider is OfflineTileProvider }
        val size = (activity.resources.displayMetrics.density * 256).toInt()
        val x = MercatorProjection.longitudeToTileX(115.8580, 15.toByte())
        val y = MercatorProjection.latitudeToTileY(-31.9550, 15.toByte())
        val tile = offline.tileProvider!!.getTile(x, y, 15)!!
        val png = javax.imageio.ImageIO.getImageReadersByFormatName("png").next()
            .apply { input = javax.imageio.ImageIO.createImageInputStream(java.io.ByteArrayInputStream(tile.data)) }.read(0)
        // The tile's declared size and its decoded PNG size must both equal the tile size.
        assertEquals(listOf(size, size, size, size), listOf(tile.width, tile.height, png.width, png.height))
    }

    /**
     * Depth-first, the view itself checked first; the first match is returned, null if none.
     */
    private fun find(view: android.view.View, type: Class<*>): android.view.View? {
        if (type.isInstance(view)) return view
        if (view is android.view.ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), type)?.let { return it }
        return null
    }
}
