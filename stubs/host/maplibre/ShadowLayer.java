package maplibre;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mapbox.mapboxsdk.style.layers.Layer;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

/**
 * Stand-in for the native peer of a MapLibre style layer (the native renderer can't load on this
 * host): a Robolectric shadow of Layer's native functions that keeps the layer's id, source,
 * layout and paint properties, filter and zoom range as the app sets them. The native map knows a
 * layer by its peer's handle: each layer gets one from its initializer, and
 * {@link ShadowNativeMapView} finds the layer by it. Subclass shadows call {@link #init} from
 * their native initializer.
 *
 * <p>Registered in src/test/resources/robolectric.properties with the other renderer shadows.
 */
@Implements(value = Layer.class, isInAndroidSdk = false)
public class ShadowLayer {
    private static final Map<Long, Layer> handles = new ConcurrentHashMap<>();
    private static final AtomicLong lastHandle = new AtomicLong();

    @RealObject private Layer real;

    String id;
    String sourceId;
    private String sourceLayer;
    final Map<String, Object> properties = new HashMap<>();
    private Object[] filter;
    private float minZoom = 0;
    private float maxZoom = 24;

    static Layer forHandle(long handle) {
        return handles.get(handle);
    }

    void init(String id, String sourceId) {
        this.id = id;
        this.sourceId = sourceId;
        long handle = lastHandle.incrementAndGet();
        handles.put(handle, real);
        // The handle counts up from 1 and is no native address; the static map keeps every layer
        // for the whole run.
        ReflectionHelpers.setField(Layer.class, real, "nativePtr", handle);
    }

    @Implementation
    protected String nativeGetId() {
        return id;
    }

    @Implementation
    protected String nativeGetSourceId() {
        return sourceId;
    }

    @Implementation
    protected Object nativeGetVisibility() {
        Object visibility = properties.get("visibility");
        return visibility == null ? "visible" : visibility;
    }

    @Implementation
    protected void nativeSetLayoutProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Implementation
    protected void nativeSetPaintProperty(String name, Object value) {
        properties.put(name, value);
    }

    @Implementation
    protected void nativeSetFilter(Object[] filter) {
        this.filter = filter;
    }

    @Implementation
    protected JsonElement nativeGetFilter() {
        return filter == null ? null : new Gson().toJsonTree(filter);
    }

    @Implementation
    protected void nativeSetSourceLayer(String sourceLayer) {
        this.sourceLayer = sourceLayer;
    }

    @Implementation
    protected String nativeGetSourceLayer() {
        return sourceLayer;
    }

    @Implementation
    protected float nativeGetMinZoom() {
        return minZoom;
    }

    @Implementation
    protected float nativeGetMaxZoom() {
        return maxZoom;
    }

    @Implementation
    protected void nativeSetMinZoom(float zoom) {
        minZoom = zoom;
    }

    @Implementation
    protected void nativeSetMaxZoom(float zoom) {
        maxZoom = zoom;
    }
}
