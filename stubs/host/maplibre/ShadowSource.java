package maplibre;

import com.mapbox.mapboxsdk.style.sources.Source;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the native peer of a MapLibre style source (the native renderer can't load on this
 * host): a Robolectric shadow of Source's native functions that keeps the id the source was made
 * with. Subclass shadows set it from their native initializer.
 *
 * <p>Registered in src/test/resources/robolectric.properties with the other renderer shadows.
 */
@Implements(value = Source.class, isInAndroidSdk = false)
public class ShadowSource {
    /**
     * Null unless a subclass shadow sets it, unlike MapLibre's source id.
     */
    String id;
    private Integer prefetchZoomDelta;
    private Boolean isVolatile;

    @Implementation
    protected String nativeGetId() {
        return id;
    }

    @Implementation
    protected Integer nativeGetPrefetchZoomDelta() {
        return prefetchZoomDelta;
    }

    @Implementation
    protected void nativeSetPrefetchZoomDelta(Integer delta) {
        prefetchZoomDelta = delta;
    }

    @Implementation
    protected Boolean nativeIsVolatile() {
        return isVolatile;
    }

    @Implementation
    protected void nativeSetVolatile(Boolean value) {
        isVolatile = value;
    }
}
