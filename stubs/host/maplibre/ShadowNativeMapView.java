package maplibre;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import com.mapbox.geojson.Feature;
import com.mapbox.geojson.Point;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.LineLayer;
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource;
import com.mapbox.mapboxsdk.style.sources.Source;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for MapLibre's native map (its renderer can't load on this host): a Robolectric shadow
 * of NativeMapView's native functions that keeps what the app sets and answers it back, and draws
 * nothing. It keeps the style URL (a style "loads" on the next main-looper turn, as the native map
 * reports it back from its own thread), the style's sources and layers in order, the camera and
 * the view size. Positions and pixels are converted on a flat Web Mercator plane of 512 px tiles
 * around the camera (no rotation or tilt), in the map's logical pixels as the native map counts
 * them; a rendered-feature query answers the point features of the named layers' GeoJSON sources
 * that lie in the box. Camera moves report their change events as the native map does: at once
 * for a jump, on the next turn for an animation (which ends where it was asked to at once).
 *
 * <p>Registered in src/test/resources/robolectric.properties with the other renderer shadows.
 */
@Implements(className = "com.mapbox.mapboxsdk.maps.NativeMapView", isInAndroidSdk = false)
public class ShadowNativeMapView {
    @RealObject private Object real;

    private String styleUrl;
    private String styleJson;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private double latitude;
    private double longitude;
    private double zoom;
    private double tilt;
    private double bearing;
    private double[] padding = new double[4];
    private int width;
    private int height;
    private double minZoom = 0;
    private double maxZoom = 25.5;

    // Style

    @Implementation
    protected void nativeSetStyleUrl(String url) {
        styleUrl = url;
        styleJson = null;
        loadStyle();
    }

    @Implementation
    protected String nativeGetStyleUrl() {
        return styleUrl;
    }

    @Implementation
    protected void nativeSetStyleJson(String json) {
        styleJson = json;
        styleUrl = null;
        loadStyle();
    }

    @Implementation
    protected String nativeGetStyleJson() {
        return styleJson;
    }

    /**
     * A new style holds only its base map's roads (one line layer, which the app's route lines go
     * above); it is reported loaded on the next turn of the main looper.
     */
    private void loadStyle() {
        sources.clear();
        layers.clear();
        // The style's content is never read: any URL or JSON gives just this layer, and its source
        // "basemap" is never added.
        layers.add(new LineLayer("roads", "basemap"));
        new Handler(Looper.getMainLooper()).post(() -> {
            call("onDidFinishLoadingStyle");
            call("onDidFinishLoadingMap");
        });
    }

    @Implementation
    protected void nativeAddSource(Source source, long nativePtr) {
        // A duplicate id replaces the source here; MapLibre refuses it with
        // CannotAddSourceException.
        sources.put(source.getId(), source);
    }

    @Implementation
    protected boolean nativeRemoveSource(Source source, long nativePtr) {
        return sources.remove(source.getId()) != null;
    }

    @Implementation
    protected Source nativeGetSource(String id) {
        return sources.get(id);
    }

    @Implementation
    protected Source[] nativeGetSources() {
        return sources.values().toArray(new Source[0]);
    }

    @Implementation
    protected void nativeAddLayer(long nativePtr, String before) {
        Layer layer = ShadowLayer.forHandle(nativePtr);
        int index = before == null ? -1 : indexOf(before);
        layers.add(index < 0 ? layers.size() : index, layer);
    }

    @Implementation
    protected void nativeAddLayerAbove(long nativePtr, String above) {
        int index = indexOf(above);
        layers.add(index < 0 ? layers.size() : index + 1, ShadowLayer.forHandle(nativePtr));
    }

    @Implementation
    protected void nativeAddLayerAt(long nativePtr, int index) {
        layers.add(Math.min(index, layers.size()), ShadowLayer.forHandle(nativePtr));
    }

    @Implementation
    protected boolean nativeRemoveLayer(long nativePtr) {
        return layers.remove(ShadowLayer.forHandle(nativePtr));
    }

    @Implementation
    protected boolean nativeRemoveLayerAt(int index) {
        if (index < 0 || index >= layers.size()) {
            return false;
        }
        layers.remove(index);
        return true;
    }

    @Implementation
    protected Layer nativeGetLayer(String id) {
        int index = indexOf(id);
        return index < 0 ? null : layers.get(index);
    }

    @Implementation
    protected Layer[] nativeGetLayers() {
        return layers.toArray(new Layer[0]);
    }

    private int indexOf(String id) {
        for (int i = 0; i < layers.size(); i++) {
            if (layers.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    @Implementation
    protected boolean nativeIsFullyLoaded() {
        // Always true, even before the posted style load runs; the native map answers false while
        // it loads.
        return true;
    }

    // Camera

    @Implementation
    protected void nativeResizeView(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Implementation
    protected void nativeJumpTo(double bearing, double latitude, double longitude, double pitch, double zoom,
            double[] padding) {
        call("onCameraWillChange", false);
        setCamera(bearing, latitude, longitude, pitch, zoom, padding);
        call("onCameraIsChanging");
        call("onCameraDidChange", false);
    }

    @Implementation
    protected void nativeEaseTo(double bearing, double latitude, double longitude, long duration, double pitch,
            double zoom, double[] padding, boolean easing) {
        animateTo(bearing, latitude, longitude, pitch, zoom, padding);
    }

    @Implementation
    protected void nativeFlyTo(double bearing, double latitude, double longitude, long duration, double pitch,
            double zoom, double[] padding) {
        animateTo(bearing, latitude, longitude, pitch, zoom, padding);
    }

    private void animateTo(double bearing, double latitude, double longitude, double pitch, double zoom,
            double[] padding) {
        call("onCameraWillChange", true);
        setCamera(bearing, latitude, longitude, pitch, zoom, padding);
        call("onCameraIsChanging");
        new Handler(Looper.getMainLooper()).post(() -> call("onCameraDidChange", true));
    }

    /**
     * A bearing, pitch or zoom of -1 (a CameraPosition.Builder's "not set") leaves that part of the
     * camera as it is, as in the native map; the bearing wraps into [0, 360), pitch and zoom are
     * kept in their ranges.
     */
    private void setCamera(double bearing, double latitude, double longitude, double pitch, double zoom,
            double[] padding) {
        if (bearing != -1 && !Double.isNaN(bearing)) this.bearing = ((bearing % 360) + 360) % 360;
        this.latitude = latitude;
        this.longitude = longitude;
        if (pitch != -1 && !Double.isNaN(pitch)) this.tilt = Math.max(0, Math.min(60, pitch));
        if (zoom != -1 && !Double.isNaN(zoom)) this.zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
        if (padding != null) this.padding = padding.clone();
    }

    @Implementation
    protected CameraPosition nativeGetCameraPosition() {
        return new CameraPosition(new LatLng(latitude, longitude), zoom, tilt, bearing, padding.clone());
    }

    @Implementation
    protected LatLng nativeGetLatLng() {
        return new LatLng(latitude, longitude);
    }

    @Implementation
    protected double nativeGetZoom() {
        return zoom;
    }

    @Implementation
    protected double nativeGetBearing() {
        return bearing;
    }

    @Implementation
    protected double nativeGetPitch() {
        return tilt;
    }

    @Implementation
    protected void nativeSetMinZoom(double zoom) {
        minZoom = zoom;
    }

    @Implementation
    protected double nativeGetMinZoom() {
        return minZoom;
    }

    @Implementation
    protected void nativeSetMaxZoom(double zoom) {
        maxZoom = zoom;
    }

    @Implementation
    protected double nativeGetMaxZoom() {
        return maxZoom;
    }

    // Projection: world pixels of a 512 px Web Mercator tile pyramid at the camera's zoom

    private double worldSize() {
        return 512 * Math.pow(2, zoom);
    }

    private double worldX(double lng) {
        return (lng + 180) / 360 * worldSize();
    }

    private double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize();
    }

    /** The camera's target sits in the middle of the view less its padding (left, top, right, bottom). */
    private double centerX() {
        return (width + padding[0] - padding[2]) / 2;
    }

    private double centerY() {
        return (height + padding[1] - padding[3]) / 2;
    }

    @Implementation
    protected PointF nativePixelForLatLng(double lat, double lng) {
        return new PointF((float) (worldX(lng) - worldX(longitude) + centerX()),
                (float) (worldY(lat) - worldY(latitude) + centerY()));
    }

    /**
     * The camera that shows the bounds whole in the view less the padding (top, left, bottom,
     * right): on their middle, at the zoom where they just fit.
     */
    @Implementation
    protected CameraPosition nativeGetCameraForLatLngBounds(LatLngBounds bounds, double top, double left,
            double bottom, double right, double bearing, double pitch) {
        double spanX = (worldX(bounds.getLonEast()) - worldX(bounds.getLonWest())) / worldSize();
        double spanY = (worldY(bounds.getLatSouth()) - worldY(bounds.getLatNorth())) / worldSize();
        double fit = Math.log(Math.min((width - left - right) / spanX, (height - top - bottom) / spanY) / 512) / Math.log(2);
        return new CameraPosition(bounds.getCenter(), Math.max(minZoom, Math.min(maxZoom, fit)), pitch, bearing, null);
    }

    @Implementation
    protected LatLng nativeLatLngForPixel(float x, float y) {
        double wx = worldX(longitude) + x - centerX();
        double wy = worldY(latitude) + y - centerY();
        double lng = wx / worldSize() * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / worldSize()))));
        return new LatLng(lat, lng);
    }

    @Implementation
    protected void nativePixelsForLatLngs(double[] input, double[] output, float pixelRatio) {
        for (int i = 0; i + 1 < input.length; i += 2) {
            PointF point = nativePixelForLatLng(input[i], input[i + 1]);
            output[i] = point.x * pixelRatio;
            output[i + 1] = point.y * pixelRatio;
        }
    }

    @Implementation
    protected void nativeLatLngsForPixels(double[] input, double[] output, float pixelRatio) {
        for (int i = 0; i + 1 < input.length; i += 2) {
            LatLng latLng = nativeLatLngForPixel((float) (input[i] / pixelRatio), (float) (input[i + 1] / pixelRatio));
            output[i] = latLng.getLatitude();
            output[i + 1] = latLng.getLongitude();
        }
    }

    @Implementation
    protected double nativeGetMetersPerPixelAtLatitude(double lat, double zoom) {
        return Math.cos(Math.toRadians(lat)) * 2 * Math.PI * 6378137 / (512 * Math.pow(2, zoom));
    }

    // Queries

    @Implementation
    protected Feature[] nativeQueryRenderedFeaturesForPoint(float x, float y, String[] layerIds, Object[] filter) {
        return nativeQueryRenderedFeaturesForBox(x, y, x, y, layerIds, filter);
    }

    /** The point features of the named layers' GeoJSON sources inside the box, top layer first. */
    @Implementation
    protected Feature[] nativeQueryRenderedFeaturesForBox(float left, float top, float right, float bottom,
            String[] layerIds, Object[] filter) {
        List<Feature> found = new ArrayList<>();
        List<String> ids = layerIds == null ? null : Arrays.asList(layerIds);
        for (int i = layers.size() - 1; i >= 0; i--) {
            Layer layer = layers.get(i);
            // Visibility, zoom range, filter and source layer are not checked, and only points
            // match, unlike the native query, which returns what is rendered.
            if (ids != null && !ids.contains(layer.getId())) {
                continue;
            }
            Source source = sources.get(((ShadowLayer) Shadow.extract(layer)).sourceId);
            if (!(source instanceof GeoJsonSource)) {
                continue;
            }
            for (Feature feature : ((ShadowGeoJsonSource) Shadow.extract(source)).features()) {
                if (feature.geometry() instanceof Point) {
                    Point point = (Point) feature.geometry();
                    PointF pixel = nativePixelForLatLng(point.latitude(), point.longitude());
                    // A point counts within half a pixel of the box, not by its drawn size as in
                    // the native query.
                    if (pixel.x >= left - 0.5f && pixel.x <= right + 0.5f && pixel.y >= top - 0.5f
                            && pixel.y <= bottom + 0.5f) {
                        found.add(feature);
                    }
                }
            }
        }
        return found.toArray(new Feature[0]);
    }

    /** Calls one of the real object's callbacks that the native map calls. */
    private void call(String name, Object... args) {
        ClassParameter<?>[] params = new ClassParameter<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            params[i] = ClassParameter.from(boolean.class, args[i]);
        }
        ReflectionHelpers.callInstanceMethod(real, name, params);
    }
}
